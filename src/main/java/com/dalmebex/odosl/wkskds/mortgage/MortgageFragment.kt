/*
 * Shows a three-page loan form: a strip of radio-button tabs sits above a ViewPager, and each of
 * the three pages collects loan inputs. Checking a tab moves the pager, and swiping the pager
 * restyles the tabs, so both stay in step through selectRadioOne, selectRadioTwo and
 * selectRadioThree. Each page keeps its own repayment mode string, which that page's radio group
 * updates. Pressing a page's start button checks its fields for emptiness, number format and
 * range, and shows a toast on the first failure. If every check passes, the strings are packed
 * into a LoanRequest and handed to submitLoan.
 */
package com.dalmebex.odosl.wkskds.mortgage

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.base.common.utils.ClickUtils
import app.base.common.utils.SpUtils
import app.base.common.utils.StatusBarHelper
import app.model.data.loan.bean.LoanRequest
import app.model.data.AppUtilsKt

import com.dalmebex.odosl.wkskds.nakkkw.BaseFragment
import com.sc.scan.yizhuan.R

/**
 * Fragment holding the tab strip, the pager and the three form pages. Tab buttons and the pager
 * are looked up by id on each use, while the three page roots are kept in fields and in tabViews.
 */
class MortgageFragment : BaseFragment() {
    /**
     * Underline drawn below the checked tab's text. It is shared by all three buttons, and only
     * one button holds it at a time because each selectRadio method clears it from the other two.
     */
    private var indicatorDrawable: Drawable? = null
    /**
     * Page roots in pager order: index 0 is tabOne, 1 is tabTwo and 2 is tabThree. This matches
     * the item numbers used by the tab listener and by onPageSelected.
     */
    private val tabViews: ArrayList<View> = ArrayList()
    /**
     * Assigned once in initView; because it is lateinit, reading it before then throws.
     */
    private lateinit var pagerAdapter: PagerAdapter
    private lateinit var tabOne: View
    private lateinit var tabTwo: View
    private lateinit var tabThree: View
    /**
     * Repayment mode sent with the first page's request. It starts as the same string rb_mode1
     * writes, so a user who never touches that page's radio group submits that mode.
     */
    private var repaymentMode1 = "等额本息"
    /**
     * Second page's mode, kept apart from the others so each page remembers its own choice across
     * swipes.
     */
    private var repaymentMode2 = "等额本息"
    /**
     * Third page's mode, written only by the third page's radio group.
     */
    private var repaymentMode3 = "等额本息"

    override fun getLayoutId(): Int {
        return R.layout.fragment_mortgage
    }

    /**
     * Builds everything in one pass: tab listener, page inflation, per-page listeners, adapter,
     * then page listener. requireView throws unless the fragment's view already exists, so this
     * must run after the layout from getLayoutId is inflated.
     */
    override fun initView() {
        SpUtils.put("isFirst1", true)
        SpUtils.put("isFirst", true)
        StatusBarHelper.setTitleBar(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_home_top))
        StatusBarHelper.setStatusBarDarkFont(requireActivity(), true)
        SpUtils.put("isFirst1", true)

        // Bounds are set from the drawable's minimum size because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws with whatever bounds the drawable already has.
        // Without bounds, the indicator would not show.
        indicatorDrawable = resources.getDrawable(R.drawable.icon_mortage, null)
        indicatorDrawable?.run {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        // 使用RadioGroup，需CheckedChangedLister
        // 设置tab切换监听
        requireView().findViewById<RadioGroup>(R.id.mortgage_radio_group).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.mortgage_radio_one -> {
                    // Each check moves the pager to the matching item, 0 to 2, and restyles the
                    // tabs. Moving the pager fires onPageSelected, which calls the same
                    // selectRadio method again. Its isChecked assignment does not fire this
                    // listener a second time, because the button is already checked.
                    requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
                    selectRadioOne()
                }

                R.id.mortgage_radio_two -> {
                    requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
                    selectRadioTwo()
                }

                R.id.mortgage_radio_three -> {
                    requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 2
                    selectRadioThree()
                }
            }
        }
        val inflater = LayoutInflater.from(requireActivity())
        // Inflated with no parent so that instantiateItem can add the view to the ViewPager later,
        // since a view can have only one parent at a time.
        tabOne = inflater.inflate(R.layout.fragment_mortage_content_one, null)
        tabTwo = inflater.inflate(R.layout.fragment_mortage_content_two, null)
        tabThree = inflater.inflate(R.layout.fragment_mortage_content_three, null)
        // Every page's radio group uses the same ids (rb_way, rb_mode1, rb_mode2), so each lookup
        // is scoped to that page's root. Each listener writes only its own page's mode field.
        tabOne.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_mode1 -> {
                    repaymentMode1 = "等额本息"
                }

                R.id.rb_mode2 -> {
                    repaymentMode1 = "等额本金"
                }
            }
        }
        tabTwo.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_mode1 -> {
                    repaymentMode2 = "等额本息"
                }

                R.id.rb_mode2 -> {
                    repaymentMode2 = "等额本金"
                }
            }
        }
        tabThree.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_mode1 -> {
                    repaymentMode3 = "等额本息"
                }

                R.id.rb_mode2 -> {
                    repaymentMode3 = "等额本金"
                }
            }
        }
        ClickUtils.clickWithTrigger(tabOne.findViewById<TextView>(R.id.bt_start_1), object : ClickUtils.OnTriggerListener {
            override fun onTrigger() {
                if (tabOne.findViewById<EditText>(R.id.mortgage_et_monthly).text.toString().isEmpty()) {
                    Toast.makeText(requireActivity(), "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                    return
                } else if (tabOne.findViewById<EditText>(R.id.mortgage_et_rate).text.toString().isEmpty()) {
                    Toast.makeText(requireActivity(), "请输入利率！", Toast.LENGTH_SHORT).show()
                    return
                } else if (tabOne.findViewById<EditText>(R.id.mortgage_et_year).text.toString()
                        .isEmpty() || tabOne.findViewById<EditText>(R.id.mortgage_et_year).text.toString() == "0"
                ) {
                    // Reached when years is empty or exactly "0". The rate is never range-checked
                    // at any stage, only tested for emptiness and isNumber.
                    Toast.makeText(requireActivity(), "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (AppUtilsKt.isNumber(tabOne.findViewById<EditText>(R.id.mortgage_et_monthly).text.toString())
                    && AppUtilsKt.isNumber(tabOne.findViewById<EditText>(R.id.mortgage_et_rate).text.toString())
                    && AppUtilsKt.isNumber(tabOne.findViewById<EditText>(R.id.mortgage_et_year).text.toString())
                ) {
                    // The amount must lie in 1..9999 inclusive and years must be at most 30, so
                    // 9999 and 30 pass while an amount of 0.5 fails the minimum. Years has no
                    // lower bound at this stage.
                    if (tabOne.findViewById<EditText>(R.id.mortgage_et_monthly).text.toString()
                            .toDouble() > 9999
                    ) {
                        Toast.makeText(requireActivity(), "贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show()
                        return
                    } else if (tabOne.findViewById<EditText>(R.id.mortgage_et_monthly).text.toString()
                            .toDouble() < 1
                    ) {
                        Toast.makeText(requireActivity(), "贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                        return
                    } else if (tabOne.findViewById<EditText>(R.id.mortgage_et_year).text.toString()
                            .toDouble() > 30
                    ) {
                        Toast.makeText(requireActivity(), "贷款期限最高为30年！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Mode, amount and rate are passed by position, and years by name.
                    val loanRequest = LoanRequest(
                        repaymentMode1,
                        tabOne.findViewById<EditText>(R.id.mortgage_et_monthly).text.toString(),
                        tabOne.findViewById<EditText>(R.id.mortgage_et_rate).text.toString(),
                        years = tabOne.findViewById<EditText>(R.id.mortgage_et_year).text.toString()
                    )
                    // Reached only when every check above passed. Nothing on the page is cleared
                    // before or after the request is sent.
                    submitLoan(loanRequest)
                } else {
                    Toast.makeText(requireActivity(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                }
            }
        })
        // Same stages as the first page, but the amount is capped at 100 instead of 9999. For
        // example, amount "150" fails the cap and "100" passes.
        ClickUtils.clickWithTrigger(tabTwo.findViewById<TextView>(R.id.bt_start_2), object : ClickUtils.OnTriggerListener {
            override fun onTrigger() {
                if (tabTwo.findViewById<EditText>(R.id.gjj_et_monthly).text.toString()
                        .isEmpty()
                ) {
                    Toast.makeText(requireActivity(), "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                    return
                } else if (tabTwo.findViewById<EditText>(R.id.gjj_et_rate).text.toString()
                        .isEmpty()
                ) {
                    Toast.makeText(requireActivity(), "请输入利率！", Toast.LENGTH_SHORT).show()
                    return
                } else if (tabTwo.findViewById<EditText>(R.id.gjj_et_year).text.toString()
                        .isEmpty() || tabTwo.findViewById<EditText>(R.id.gjj_et_year).text.toString() == "0"
                ) {
                    Toast.makeText(requireActivity(), "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (AppUtilsKt.isNumber(tabTwo.findViewById<EditText>(R.id.gjj_et_monthly).text.toString())
                    && AppUtilsKt.isNumber(tabTwo.findViewById<EditText>(R.id.gjj_et_rate).text.toString())
                    && AppUtilsKt.isNumber(tabTwo.findViewById<EditText>(R.id.gjj_et_year).text.toString())
                ) {
                    if (tabTwo.findViewById<EditText>(R.id.gjj_et_monthly).text.toString()
                            .toDouble() > 100
                    ) {
                        Toast.makeText(requireActivity(), "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show()
                        return
                    } else if (tabTwo.findViewById<EditText>(R.id.gjj_et_monthly).text.toString()
                            .toDouble() < 1
                    ) {
                        Toast.makeText(requireActivity(), "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                        return
                    } else if (tabTwo.findViewById<EditText>(R.id.gjj_et_year).text.toString()
                            .toDouble() > 30
                    ) {
                        Toast.makeText(requireActivity(), "贷款期限最高为30年！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Named arguments put these strings in LoanRequest's fundAmount and fundRate
                    // slots. The slots the first page fills by position are left to whatever
                    // defaults LoanRequest declares for them.
                    val loanRequest = LoanRequest(
                        repaymentMode2,
                        fundAmount = tabTwo.findViewById<EditText>(R.id.gjj_et_monthly).text.toString(),
                        fundRate = tabTwo.findViewById<EditText>(R.id.gjj_et_rate).text.toString(),
                        years = tabTwo.findViewById<EditText>(R.id.gjj_et_year).text.toString()
                    )
                    submitLoan(loanRequest)
                } else {
                    Toast.makeText(requireActivity(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                }
            }
        })
        // Five fields are checked for emptiness in screen order, then all five go through
        // isNumber, then the ranges are checked: commercial amount 1..9999, fund amount 1..100,
        // years at most 30. Example: commercial "50", fund "120", years "25" clears the commercial
        // range and stops at the fund maximum.
        ClickUtils.clickWithTrigger(tabThree.findViewById<TextView>(R.id.bt_start_3), object : ClickUtils.OnTriggerListener {
            override fun onTrigger() {
                if (tabThree.findViewById<EditText>(R.id.sygjj_et_monthly).text.toString()
                        .isEmpty()
                ) {
                    Toast.makeText(requireActivity(), "请输入商业贷款金额！", Toast.LENGTH_SHORT).show()
                    return
                } else if (tabThree.findViewById<EditText>(R.id.sygjj_et_rate).text.toString()
                        .isEmpty()
                ) {
                    Toast.makeText(requireActivity(), "请输入商业贷款利率！", Toast.LENGTH_SHORT).show()
                    return
                } else if (tabThree.findViewById<EditText>(R.id.sygjj_et_monthly_fund).text.toString()
                        .isEmpty()
                ) {
                    Toast.makeText(requireActivity(), "请输入公积金贷款金额！", Toast.LENGTH_SHORT).show()
                    return
                } else if (tabThree.findViewById<EditText>(R.id.sygjj_et_rate_fund).text.toString()
                        .isEmpty()
                ) {
                    Toast.makeText(requireActivity(), "请输入公积金贷款利率！", Toast.LENGTH_SHORT).show()
                    return
                } else if (tabThree.findViewById<EditText>(R.id.sygjj_et_year).text.toString()
                        .isEmpty() || tabThree.findViewById<EditText>(R.id.sygjj_et_year).text.toString() == "0"
                ) {
                    Toast.makeText(requireActivity(), "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (AppUtilsKt.isNumber(tabThree.findViewById<EditText>(R.id.sygjj_et_monthly).text.toString())
                    && AppUtilsKt.isNumber(tabThree.findViewById<EditText>(R.id.sygjj_et_rate).text.toString())
                    && AppUtilsKt.isNumber(tabThree.findViewById<EditText>(R.id.sygjj_et_monthly_fund).text.toString())
                    && AppUtilsKt.isNumber(tabThree.findViewById<EditText>(R.id.sygjj_et_rate_fund).text.toString())
                    && AppUtilsKt.isNumber(tabThree.findViewById<EditText>(R.id.sygjj_et_year).text.toString())
                ) {
                    if (tabThree.findViewById<EditText>(R.id.sygjj_et_monthly).text.toString()
                            .toDouble() > 9999
                    ) {
                        Toast.makeText(requireActivity(), "商业贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show()
                        return
                    } else if (tabThree.findViewById<EditText>(R.id.sygjj_et_monthly).text.toString()
                            .toDouble() < 1
                    ) {
                        Toast.makeText(requireActivity(), "商业贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                        return
                    } else if (tabThree.findViewById<EditText>(R.id.sygjj_et_monthly_fund).text.toString()
                            .toDouble() > 100
                    ) {
                        Toast.makeText(requireActivity(), "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show()
                        return
                    } else if (tabThree.findViewById<EditText>(R.id.sygjj_et_monthly_fund).text.toString()
                            .toDouble() < 1
                    ) {
                        Toast.makeText(requireActivity(), "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                        return
                    } else if (tabThree.findViewById<EditText>(R.id.sygjj_et_year).text.toString()
                            .toDouble() > 30
                    ) {
                        Toast.makeText(requireActivity(), "贷款期限最多30年！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // All six arguments are positional, so this order must match LoanRequest's
                    // parameter order. Every value here is a String, so a reordered constructor
                    // would still compile and would silently swap fields.
                    val loanRequest = LoanRequest(
                        repaymentMode3,
                        tabThree.findViewById<EditText>(R.id.sygjj_et_monthly).text.toString(),
                        tabThree.findViewById<EditText>(R.id.sygjj_et_rate).text.toString(),
                        tabThree.findViewById<EditText>(R.id.sygjj_et_monthly_fund).text.toString(),
                        tabThree.findViewById<EditText>(R.id.sygjj_et_rate_fund).text.toString(),
                        tabThree.findViewById<EditText>(R.id.sygjj_et_year).text.toString()
                    )
                    submitLoan(loanRequest)
                } else {
                    Toast.makeText(requireActivity(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                }
            }
        })


        // The order of these adds fixes each page's pager index, and it must match the 0, 1, 2
        // used by both listeners.
        tabViews.add(tabOne)
        tabViews.add(tabTwo)
        tabViews.add(tabThree)

        // Pages are never recreated. instantiateItem attaches the stored view and returns it as
        // its own key, and destroyItem only detaches it, so typed text and checked modes survive
        // leaving and re-entering a page.
        pagerAdapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(tabViews.get(position))
            }

            override fun getCount(): Int {
                return tabViews.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = tabViews.get(position)
                container.addView(view)
                return view
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // ViewPager matches pages to its children by comparing the stored view with the
                // key returned from instantiateItem.
                return view == `object`
            }
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter

        // Keeps the tabs in step with swipes; the other two callbacks are left empty.
        requireView().findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Reads currentItem rather than position; both name the newly selected page here.
                // With exactly three pages, only the items 0 to 2 can arrive.
                when (requireView().findViewById<ViewPager>(R.id.viewPager).currentItem) {
                    0 -> {
                        selectRadioOne()
                    }

                    1 -> {
                        selectRadioTwo()
                    }

                    2 -> {
                        selectRadioThree()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        syncPage()
    }

    /**
     * Starts the loan screen through FragmentRouter.LoanRouter with the host activity and the
     * built request. Each caller finishes its validation before calling this.
     */
    private fun submitLoan(request: LoanRequest) {
        FragmentRouter.LoanRouter.start(
            requireActivity(),
            request
        )
    }

    // 第一个tab被点击
    private fun selectRadioOne() {
        // Marks tab one as selected and checked and gives it blue bold text with the underline,
        // while the other two get gray normal text and no drawable. All three buttons are set on
        // every call, so the result does not depend on the previous tab. setCompoundDrawables
        // takes left, top, right and bottom in that order, so the indicator sits under the text.
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).isSelected = true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).isChecked = true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one)
            .setTextColor(requireContext().getColor(R.color.color_008eff))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two)
            .setTextColor(requireContext().getColor(R.color.color_9f9f9f))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three)
            .setTextColor(requireContext().getColor(R.color.color_9f9f9f))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one)
            .setCompoundDrawables(null, null, null, indicatorDrawable)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three)
            .setCompoundDrawables(null, null, null, null)
        syncPage()
    }

    private fun syncPage() {
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem
    }

    // 第二个tab被点击
    private fun selectRadioTwo() {
        // Same styling as selectRadioOne, with the second tab as the active one.
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).isSelected = true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).isChecked = true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one)
            .setTextColor(requireContext().getColor(R.color.color_9f9f9f))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two)
            .setTextColor(requireContext().getColor(R.color.color_008eff))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three)
            .setTextColor(requireContext().getColor(R.color.color_9f9f9f))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two)
            .setCompoundDrawables(null, null, null, indicatorDrawable)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three)
            .setCompoundDrawables(null, null, null, null)
        syncPage()
    }

    // 第三个tab被点击
    private fun selectRadioThree() {
        // Same styling as selectRadioOne, with the third tab as the active one.
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).isSelected = true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).isChecked = true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one)
            .setTextColor(requireContext().getColor(R.color.color_9f9f9f))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two)
            .setTextColor(requireContext().getColor(R.color.color_9f9f9f))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three)
            .setTextColor(requireContext().getColor(R.color.color_008eff))
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three)
            .setCompoundDrawables(null, null, null, indicatorDrawable)
        syncPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Jumps to the first page. If the pager was on another page, onPageSelected then restyles the
     * tabs through selectRadioOne.
     */
    override fun showFirstPage() {
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
    }
}
