/*
 * Robolectric tests for MortgageFragment, hosted in a bare FragmentActivity instead of the main
 * screen. The fragment shows three pages in a ViewPager chosen by a radio group, and each page has
 * its own amount, rate and year fields, start button and repayment-mode group. submit drives one
 * page end to end. It returns the latest toast when validation stops it, or the four figures shown
 * by LoanResultActivity when that screen starts. The tests check the validation messages, the sync
 * between pager and radios, and the computed repayments.
 */
package com.sc.scan.yizhuan

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.activity.ActivityManager
import com.dalmebex.odosl.wkskds.mortgage.LoanResultActivity
import com.dalmebex.odosl.wkskds.mortgage.MortgageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MortgageTest {
    private lateinit var host: FragmentActivity
    private lateinit var fragment: MortgageFragment

    @Before
    fun openTab() {
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ActivityManager.getInstance().pushActivity(host)
        fragment = MortgageFragment()
        // commitNow adds the fragment synchronously so its views can be found at once; the looper
        // drain then runs anything it posted.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
    }

    private fun <T : View> view(id: Int): T = host.findViewById<T>(id)!!

    /** Shows the page of [radio], types [fields], taps [button]; gives the toast, or the result screen's texts. */
    private fun submit(radio: Int, button: Int, vararg fields: Pair<Int, String>, mode: Int = R.id.rb_mode1): String {
        view<RadioGroup>(R.id.mortgage_radio_group).check(radio)
        // Advancing the looper by a second lets the page change settle before fields on that page
        // are typed into.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The same fragment serves every case, so fields set in one case stay set for later ones,
        // and each case lists only what it changes.
        fields.forEach { (id, text) -> view<EditText>(id).setText(text) }
        (view<View>(button).parent as View).findViewById<RadioGroup>(R.id.rb_way)!!.check(mode)
        // Clearing toasts first means a toast from an earlier case can't be returned; with no new
        // toast the result is null.
        ShadowToast.reset()
        view<View>(button).performClick()
        val started = shadowOf(host).nextStartedActivity ?: return ShadowToast.getTextOfLatestToast()
        val result = Robolectric.buildActivity(LoanResultActivity::class.java, started).setup().get()
        // The figures are joined with single spaces in the order monthly, decrease, interest,
        // total, matching the expected strings below.
        return listOf(R.id.tv_loan_monthly, R.id.tv_loan_decrease, R.id.tv_loan_interest, R.id.tv_loan_total)
            .joinToString(" ") { result.findViewById<TextView>(it)!!.text }
    }

    @Test
    fun eachPageToastsItsValidationMessages() {
        val one = R.id.mortgage_radio_one
        val two = R.id.mortgage_radio_two
        val three = R.id.mortgage_radio_three
        // Cases run in order on one fragment and build on each other. For example, the year 0 case
        // still has amount 100 from the case above, so only the year is missing. The 0.5 case
        // keeps rate 4.9 and year 20, so only the amount's lower bound fails.
        val cases = listOf(
            Triple(one, arrayOf(R.id.mortgage_et_monthly to ""), "请输入贷款金额！"),
            Triple(one, arrayOf(R.id.mortgage_et_monthly to "100"), "请输入利率！"),
            Triple(one, arrayOf(R.id.mortgage_et_rate to "4.9", R.id.mortgage_et_year to "0"), "请输入贷款年限！"),
            Triple(one, arrayOf(R.id.mortgage_et_monthly to "10000", R.id.mortgage_et_year to "20"), "贷款金额最高为9999w元！"),
            Triple(one, arrayOf(R.id.mortgage_et_monthly to "0.5"), "贷款金额最低为1w元！"),
            Triple(one, arrayOf(R.id.mortgage_et_monthly to "100", R.id.mortgage_et_year to "30.5"), "贷款期限最高为30年！"),
            Triple(one, arrayOf(R.id.mortgage_et_rate to "4.9.1"), "输入的数字不合法！"),
            Triple(two, arrayOf(R.id.gjj_et_monthly to "101", R.id.gjj_et_rate to "3.25", R.id.gjj_et_year to "20"), "公积金贷款金额最高为100w元！"),
            Triple(two, arrayOf(R.id.gjj_et_monthly to "50", R.id.gjj_et_year to "31"), "贷款期限最高为30年！"),
            Triple(three, arrayOf(R.id.sygjj_et_monthly to "100", R.id.sygjj_et_rate to "4.9"), "请输入公积金贷款金额！"),
            Triple(three, arrayOf(R.id.sygjj_et_monthly_fund to "101", R.id.sygjj_et_rate_fund to "3.25", R.id.sygjj_et_year to "20"), "公积金贷款金额最高为100w元！"),
            Triple(three, arrayOf(R.id.sygjj_et_monthly_fund to "50", R.id.sygjj_et_year to "31"), "贷款期限最多30年！")
        )
        cases.forEach { (radio, fields, toast) ->
            val button = mapOf(one to R.id.bt_start_1, two to R.id.bt_start_2, three to R.id.bt_start_3)[radio]!!
            assertEquals(toast, submit(radio, button, *fields))
        }
    }

    @Test
    fun pagerAndRadioTabsFollowEachOther() {
        val pager = view<ViewPager>(R.id.viewPager)
        // Setting the pager item must check the matching radio and recolour its text, and checking
        // a radio must move the pager, so the link works both ways.
        pager.currentItem = 1
        assertTrue(view<RadioButton>(R.id.mortgage_radio_two).isChecked)
        assertEquals(host.getColor(R.color.color_008eff), view<RadioButton>(R.id.mortgage_radio_two).currentTextColor)
        view<RadioGroup>(R.id.mortgage_radio_group).check(R.id.mortgage_radio_three)
        assertEquals(2, pager.currentItem)
        // showFirstPage is called directly on the fragment and must select the first radio.
        fragment.showFirstPage()
        assertTrue(view<RadioButton>(R.id.mortgage_radio_one).isChecked)
    }

    @Test
    fun allThreeFormsComputeTheRepayment() {
        val commercial = arrayOf(R.id.mortgage_et_monthly to "100", R.id.mortgage_et_rate to "4.9", R.id.mortgage_et_year to "30")
        // Equal instalments: 1000000 at 4.9/1200 per month for 360 months gives 5307.27. The total
        // is that payment times 360 from the unrounded value, 1910616.19, and the interest is the
        // total minus the principal.
        assertEquals("每月月供：5307.27元  支付利息：910616.19元 还款总额：1910616.19元",
            submit(R.id.mortgage_radio_one, R.id.bt_start_1, *commercial))
        // Mode 2 pays equal principal. 1000000/360 = 2777.78, plus first-month interest 1000000 ×
        // 4.9/1200 = 4083.33, gives 6861.11. Each month falls by 2777.78 × 4.9/1200 = 11.34.
        assertEquals("首月月供：6861.11元 每月递减：11.34元 支付利息：737041.67元 还款总额：1737041.67元",
            submit(R.id.mortgage_radio_one, R.id.bt_start_1, *commercial, mode = R.id.rb_mode2))
        // Only the start of the text is compared, so the other three figures are not checked here.
        assertTrue(submit(R.id.mortgage_radio_two, R.id.bt_start_2, R.id.gjj_et_monthly to "50",
            R.id.gjj_et_rate to "3.25", R.id.gjj_et_year to "30").startsWith("每月月供：2176.03元"))
        // The combined loan adds both parts: 5307.27 + 2176.03.
        assertTrue(submit(R.id.mortgage_radio_three, R.id.bt_start_3, R.id.sygjj_et_monthly to "100", R.id.sygjj_et_rate to "4.9",
            R.id.sygjj_et_monthly_fund to "50", R.id.sygjj_et_rate_fund to "3.25", R.id.sygjj_et_year to "30").startsWith("每月月供：7483.30元"))
    }
}
