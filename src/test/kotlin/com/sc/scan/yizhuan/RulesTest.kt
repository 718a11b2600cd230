/*
 * Plain JVM checks of two pure rules. FileUtils.getFileType maps an extension, in any letter case,
 * to a code from 1 to 4, or to -1 when the extension is unknown. The AppUtilsKt checks accept
 * integers and decimals but reject exponent notation, letters and the over-large value shown.
 */
package com.sc.scan.yizhuan

import app.docs.document.data.FileUtils
import app.model.data.AppUtilsKt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest {

    @Test
    fun fileTypeFollowsTheExtensionInAnyCase() {
        assertEquals(1, FileUtils.getFileType("/a/Report.DOCX"))
        assertEquals(2, FileUtils.getFileType("b.xls"))
        assertEquals(3, FileUtils.getFileType("c.pptx"))
        assertEquals(4, FileUtils.getFileType("d.pdf"))
        assertEquals(-1, FileUtils.getFileType("e.txt"))
    }

    @Test
    fun numberChecksAcceptIntegersAndDecimalsOnly() {
        assertTrue(AppUtilsKt.isNumber("30"))
        assertTrue(AppUtilsKt.isNumber("4.9"))
        assertTrue(AppUtilsKt.isDecimal(".5"))
        assertFalse(AppUtilsKt.isNumber("1e5"))
        assertFalse(AppUtilsKt.isNumber("3000000000"))
        assertFalse(AppUtilsKt.isNumber("abc"))
        assertFalse(AppUtilsKt.isInteger("4.9"))
    }
}
