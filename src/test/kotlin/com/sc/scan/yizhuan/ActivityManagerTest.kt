/*
 * Checks that screens built on the app's base activity join the shared activity stack, and that
 * finishing through the manager acts on that stack. HostActivity records the order in which its
 * setup hooks run, and SecondActivity gives the test a second class to look up. The test then
 * drives both screens through Robolectric's lifecycle, asking the singleton manager for the top
 * activity and for an activity by its class.
 */
package com.sc.scan.yizhuan

import app.activity.ActivityManager
import com.obmeren.app.ui.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A plain screen on the app's base activity. */
open class HostActivity : BaseActivity() {
    /**
     * Each hook appends to this string, so a fully set-up screen reads "view,data,load" only when
     * initView, initData and loadData ran once each, in that order.
     */
    var hooks = ""
    override fun getLayoutId() = R.layout.dialog_message_fragment
    override fun initView(savedInstanceState: android.os.Bundle?) { hooks += "view," }
    override fun initData() { hooks += "data," }
    override fun loadData() { hooks += "load" }
}

class SecondActivity : HostActivity()

@RunWith(RobolectricTestRunner::class)
class ActivityManagerTest {

    @Test
    fun baseActivityKeepsTheStackThatFinishingWorksOn() {
        val manager = ActivityManager.getInstance()
        // The manager is a process-wide singleton, so it is emptied first; otherwise activities
        // left by earlier tests could be reported as the top.
        manager.finishAll()
        val first = Robolectric.buildActivity(HostActivity::class.java).setup()
        val second = Robolectric.buildActivity(SecondActivity::class.java).setup().get()
        assertEquals("view,data,load", second.hooks)
        assertSame(second, manager.getTopActivity())
        assertSame(first.get(), manager.getActivity(HostActivity::class.java))

        manager.finishActivity(second)
        assertTrue(second.isFinishing)
        assertSame(first.get(), manager.getTopActivity())

        // The second screen was already removed by finishActivity, so destroying the first leaves
        // the stack empty and getTopActivity returns null.
        first.destroy()
        assertNull(manager.getTopActivity())

        val third = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fourth = Robolectric.buildActivity(SecondActivity::class.java).setup().get()
        manager.finishAll()
        assertTrue(third.isFinishing && fourth.isFinishing)
        assertNull(manager.getTopActivity())
    }
}
