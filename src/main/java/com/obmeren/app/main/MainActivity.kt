/*
 * Hosts a five-tab bottom navigation screen and swaps one fragment per tab inside a single
 * container. initData creates the first tab's fragment, shows it through setupStatusBarAndFirstTab
 * and sets a click handler on each tab layout. Each selectXTab handler clears every tab highlight
 * with resetTabs and hides every existing fragment with hideAllFragments. It then either adds its
 * own fragment on first use or shows the kept instance, and commits all of this as one
 * transaction. The selected flag on each tab layout is the record of which tab is current, and
 * every view lookup goes through the id-keyed cache in findCachedView.
 */
package com.obmeren.app.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar
import com.braleria.app.ui.edit.HomeFragment
import com.dalmebex.odosl.wkskds.mortgage.MortgageFragment
import com.solmevio.module.ui.search.DocumentListFragment
import com.obmeren.app.ui.base.BaseActivity
import com.dalmebex.odosl.wkskds.nosknk.FifthTabFragment
import com.obmeren.app.main.splash.SplashActivity
import com.dalmebex.odosl.wkskds.wappsw.ThirdTabFragment
import com.sc.scan.yizhuan.R

class MainActivity : BaseActivity() {

    /**
     * Holds views found by id for the activity's lifetime, so repeated tab switches skip
     * findViewById. Only non-null results are stored.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Written to and read back from the instance state under "last_position". No tab handler here
     * assigns it.
     */
    var lastPosition: Int = 0
    /**
     * Each tab has one slot, which stays null until that tab is first opened. The first slot is
     * filled in initData. A filled slot is reused afterwards, so its fragment keeps its state
     * while hidden.
     */
    var fragmentOne: HomeFragment? = null
    var fragmentTwo: DocumentListFragment? = null
    var fragmentThree: ThirdTabFragment? = null
    var fragmentFour: MortgageFragment? = null
    var fragmentFive: FifthTabFragment? = null
    /**
     * Time in milliseconds of the back press that last showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    var lastBackPressTime: Long = 0


    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 由系统重建时重新打开启动页
        if (savedInstanceState != null) {
            // When the system recreates the activity, a new task starting at the splash screen
            // replaces the current one. This method does not return here, so the tab setup below
            // still runs.
            val intent = Intent(this, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)

        }

        System.currentTimeMillis()
        // This must be set before setupStatusBarAndFirstTab runs, because that method adds the
        // fragment with a non-null assertion.
        if (fragmentOne == null) {
            fragmentOne = HomeFragment()
        }

        // This runs before the click listeners are set. It marks the first tab selected, so a tap
        // on that tab returns early.
        setupStatusBarAndFirstTab()
        (findCachedView(R.id.ll_one) as LinearLayout).setOnClickListener { view -> selectFirstTab(view) }
        (findCachedView(R.id.ll_two) as LinearLayout).setOnClickListener { view -> selectSecondTab(view) }
        (findCachedView(R.id.ll_three) as LinearLayout).setOnClickListener { view -> selectThirdTab(view) }
        (findCachedView(R.id.ll_four) as LinearLayout).setOnClickListener { view -> selectFourthTab(view) }

        (findCachedView(R.id.ll_five) as LinearLayout).setOnClickListener { view -> selectFifthTab(view) }

    }

    override fun initView() {}

    /**
     * Sets dark status bar icons, adds the first fragment to the container and highlights the
     * first tab. It does not call resetTabs, so the other tabs keep the look the layout gives
     * them.
     */
    fun setupStatusBarAndFirstTab() {
        val bar = ImmersionBar.with(this).statusBarDarkFont(true)
        bar.init()

        val fragmentActivity = this
        val fragmentManager = fragmentActivity.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.container, fragmentOne!!).commit()
        val textView = findCachedView(R.id.tv_one) as TextView
        textView.setTextColor(fragmentActivity.resources.getColor(R.color.colorAccent))
        (findCachedView(R.id.iv_one) as ImageView).setImageResource(R.mipmap.ic_home_tab_1)
        (findCachedView(R.id.ll_one) as LinearLayout).isSelected = true


    }

    /**
     * Only queues hide operations on the caller's transaction, and nothing changes on screen until
     * the caller commits. Fragments that were never created are skipped, so any mix of opened tabs
     * works.
     */
    fun hideAllFragments(transaction: FragmentTransaction) {
        if (this.fragmentOne != null) {
            this.fragmentOne?.let { fragment ->
                transaction.hide(fragment)
            }
        }
        if (this.fragmentTwo != null) {
            this.fragmentTwo?.let { fragment ->
                transaction.hide(fragment)
            }
        }
        if (this.fragmentThree != null) {
            this.fragmentThree?.let { fragment ->
                transaction.hide(fragment)
            }
        }
        if (this.fragmentFour != null) {
            this.fragmentFour?.let { fragment ->
                transaction.hide(fragment)
            }
        }
        if (this.fragmentFive != null) {
            this.fragmentFive?.let { fragment ->
                transaction.hide(fragment)
            }
        }


    }

    fun selectFirstTab(view: View) {
        // The layout's selected flag marks the current tab. Tapping it again does nothing and
        // avoids an empty transaction.
        if ((findCachedView(R.id.ll_one) as LinearLayout).isSelected) {
            // 如果已经选中，直接返回
            return
        }

        val fragmentActivity = this
        val fragmentManager = fragmentActivity.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        // Reset has to come before the highlight below. In the reverse order, this tab would end
        // up with the default color and the dimmed icon.
        resetTabs()
        hideAllFragments(fragmentTransaction)

        // The first visit adds a new instance, and later visits show the kept one. For example,
        // opening tab two, then tab one, then tab two again shows the same DocumentListFragment
        // without recreating it.
        if (fragmentActivity.fragmentOne == null) {
            val newHomeFragment = HomeFragment()
            fragmentActivity.fragmentOne = newHomeFragment
            fragmentTransaction.add(R.id.container, newHomeFragment)
        } else {
            fragmentActivity.fragmentOne?.let { fragment -> fragmentTransaction.show(fragment) }
        }

        (findCachedView(R.id.tv_one) as TextView).setTextColor(
            fragmentActivity.resources.getColor(R.color.colorAccent)

        )
        (findCachedView(R.id.iv_one) as ImageView).setImageResource(R.mipmap.ic_home_tab_1)
        (findCachedView(R.id.ll_one) as LinearLayout).isSelected = true
        // Hide, add and show are committed together, so the container never shows two tabs at
        // once.
        fragmentTransaction.commit()
    }

    /**
     * Follows the same steps as selectFirstTab, for the second tab and DocumentListFragment.
     */
    fun selectSecondTab(view: View) {
        if ((findCachedView(R.id.ll_two) as LinearLayout).isSelected) {
            return
        }
        val fragmentActivity = this
        val fragmentManager = fragmentActivity.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        resetTabs()
        hideAllFragments(fragmentTransaction)

        if (fragmentActivity.fragmentTwo == null) {
            val newFragment = DocumentListFragment()
            fragmentActivity.fragmentTwo = newFragment
            fragmentTransaction.add(R.id.container, newFragment)
        } else {
            fragmentActivity.fragmentTwo?.let { fragment -> fragmentTransaction.show(fragment) }
        }

        (findCachedView(R.id.tv_two) as TextView).setTextColor(
            fragmentActivity.resources.getColor(R.color.colorAccent)
        )
        (findCachedView(R.id.iv_two) as ImageView).setImageResource(R.mipmap.ic_home_tab_2)
        (findCachedView(R.id.ll_two) as LinearLayout).isSelected = true
        fragmentTransaction.commit()
    }

    /**
     * Follows the same steps as selectFirstTab, for the third tab and ThirdTabFragment.
     */
    fun selectThirdTab(view: View) {
        if ((findCachedView(R.id.ll_three) as LinearLayout).isSelected) {
            // 如果已经选中，直接返回
            return
        }

        val fragmentActivity = this
        val fragmentManager = fragmentActivity.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        resetTabs()
        hideAllFragments(fragmentTransaction)

        if (fragmentActivity.fragmentThree == null) {
            val newFragment = ThirdTabFragment()
            fragmentActivity.fragmentThree = newFragment
            fragmentTransaction.add(R.id.container, newFragment)
        } else {
            fragmentActivity.fragmentThree?.let { fragment -> fragmentTransaction.show(fragment) }
        }

        (findCachedView(R.id.tv_three) as TextView).setTextColor(
            fragmentActivity.resources.getColor(
                R.color.colorAccent

            )
        )
        (findCachedView(R.id.iv_three) as ImageView).setImageResource(R.mipmap.ic_home_tab_3)
        (findCachedView(R.id.ll_three) as LinearLayout).isSelected = true
        fragmentTransaction.commit()
    }

    /**
     * Follows the same steps as selectFirstTab, for the fourth tab and MortgageFragment.
     */
    fun selectFourthTab(view: View) {
        if ((findCachedView(R.id.ll_four) as LinearLayout).isSelected) {
            // 如果已经选中，直接返回
            return
        }

        val fragmentActivity = this
        val fragmentManager = fragmentActivity.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        resetTabs()
        hideAllFragments(fragmentTransaction)

        if (fragmentActivity.fragmentFour == null) {
            val newFragment = MortgageFragment()
            fragmentActivity.fragmentFour = newFragment
            fragmentTransaction.add(R.id.container, newFragment)
        } else {
            fragmentActivity.fragmentFour?.let { fragment -> fragmentTransaction.show(fragment) }
        }

        (findCachedView(R.id.tv_four) as TextView).setTextColor(
            fragmentActivity.resources.getColor(
                R.color.colorAccent
            )
        )
        (findCachedView(R.id.iv_four) as ImageView).setImageResource(R.mipmap.ic_home_tab_4)
        (findCachedView(R.id.ll_four) as LinearLayout).isSelected = true
        fragmentTransaction.commit()
    }

    /**
     * Follows the same steps as selectFirstTab, for the fifth tab and FifthTabFragment.
     */
    fun selectFifthTab(view: View) {
        if ((findCachedView(R.id.ll_five) as LinearLayout).isSelected) {
            // 如果已经选中，直接返回
            return
        }

        val fragmentActivity = this
        val fragmentManager = fragmentActivity.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        resetTabs()
        hideAllFragments(fragmentTransaction)

        if (fragmentActivity.fragmentFive == null) {
            val newFragment = FifthTabFragment()
            fragmentActivity.fragmentFive = newFragment
            fragmentTransaction.add(R.id.container, newFragment)
        } else {
            fragmentActivity.fragmentFive?.let { fragment -> fragmentTransaction.show(fragment) }
        }

        (findCachedView(R.id.tv_five) as TextView).setTextColor(
            fragmentActivity.resources.getColor(
                R.color.colorAccent

            )
        )
        (findCachedView(R.id.iv_five) as ImageView).setImageResource(R.mipmap.ic_home_tab_5)
        (findCachedView(R.id.ll_five) as LinearLayout).isSelected = true
        fragmentTransaction.commit()
    }

    /**
     * Returns all five tabs to the unselected look: the selected flag is cleared, the text takes
     * the default color and each icon switches to its "_d" variant. The select methods then
     * highlight a single tab again.
     */
    fun resetTabs() {
        (findCachedView(R.id.ll_one) as LinearLayout).isSelected = false
        (findCachedView(R.id.ll_two) as LinearLayout).isSelected = false
        (findCachedView(R.id.ll_four) as LinearLayout).isSelected = false
        (findCachedView(R.id.ll_three) as LinearLayout).isSelected = false
        (findCachedView(R.id.ll_five) as LinearLayout).isSelected = false

        (findCachedView(R.id.tv_one) as TextView).setTextColor(
            this.resources.getColor(
                R.color.textColor
            )
        )
        (findCachedView(R.id.tv_two) as TextView).setTextColor(
            this.resources.getColor(
                R.color.textColor
            )
        )
        (findCachedView(R.id.tv_four) as TextView).setTextColor(
            this.resources.getColor(
                R.color.textColor
            )
        )
        (findCachedView(R.id.tv_five) as TextView).setTextColor(
            this.resources.getColor(
                R.color.textColor
            )
        )
        (findCachedView(R.id.tv_three) as TextView).setTextColor(
            this.resources.getColor(
                R.color.textColor
            )
        )

        (findCachedView(R.id.iv_one) as ImageView).setImageResource(R.mipmap.ic_home_tab_1_d)
        (findCachedView(R.id.iv_two) as ImageView).setImageResource(R.mipmap.ic_home_tab_2_d)
        (findCachedView(R.id.iv_three) as ImageView).setImageResource(R.mipmap.ic_home_tab_3_d)
        (findCachedView(R.id.iv_four) as ImageView).setImageResource(R.mipmap.ic_home_tab_4_d)

        (findCachedView(R.id.iv_five) as ImageView).setImageResource(R.mipmap.ic_home_tab_5_d)
    }

    /**
     * Reads back the value written by onSaveInstanceState. getInt gives 0 when the key is missing.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lastPosition = savedInstanceState.getInt("last_position")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_position", lastPosition)
    }

    /**
     * The app closes only on a second press within 2000 ms. Example: with the stored time at 0, a
     * press at 10000 gives 10000 > 2000, so the toast shows and the stored time becomes 10000. A
     * press at 11500 then gives 1500, so finish runs. A gap of exactly 2000 also finishes, because
     * the test is strictly greater.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime > 2000) { // 2秒内再按一次退出
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    /**
     * getOrPut stores whatever the lambda returns. When findViewById finds nothing, "return null"
     * leaves the method before anything is cached, so a later call looks the id up again. Callers
     * cast the result with "as", so a missing id throws at the caller.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            findViewById(resId) ?: return null
        }
    }

}
