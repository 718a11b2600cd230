/*
 * Robolectric tests for the launch flow and the five-tab bottom bar of MainActivity. startApp is
 * also used by the other test files in this package. It builds SplashActivity, checks that it
 * finished, then builds MainActivity from the intent the splash started, so every test begins from
 * the launch path. Tab views are found by resource names built from a prefix and a tab word, and
 * assertBar checks selection, text colour and icon for all five at once. Other tests cover exiting
 * on back press and the state kept across recreate.
 */
package com.sc.scan.yizhuan

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braleria.app.ui.edit.HomeFragment
import com.dalmebex.odosl.wkskds.mortgage.MortgageFragment
import com.dalmebex.odosl.wkskds.nosknk.FifthTabFragment
import com.dalmebex.odosl.wkskds.wappsw.ThirdTabFragment
import com.obmeren.app.main.MainActivity
import com.obmeren.app.main.splash.SplashActivity
import com.solmevio.module.ui.search.DocumentListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Boots the app from its launcher and follows it to the main screen. */
fun startApp(): ActivityController<MainActivity> {
    // setup() runs create, start and resume, and the next assertion requires the splash to have
    // started the main screen and finished within that call.
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    assertTrue(splash.isFinishing)
    // The main screen is built from the intent the splash started, so it receives whatever that
    // intent carries.
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    ShadowLooper.idleMainLooper()
    return main
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * The words are the suffixes of the tab view ids, in bar order; index i here is tab i in
     * assertBar and in the test's list of fragment kinds.
     */
    private val tabs = listOf("one", "two", "three", "four", "five")

    /**
     * Builds an id name such as ll_two and resolves it at runtime with getIdentifier, which
     * returns 0 for a name that does not exist.
     */
    private fun MainActivity.view(name: String, tab: String): View =
        findViewById(resources.getIdentifier("${name}_$tab", "id", packageName))!!

    /**
     * Only fragments hosted in R.id.container count as tabs, so fragments added elsewhere don't
     * affect the single() and size checks.
     */
    private fun MainActivity.tabFragments() = supportFragmentManager.fragments.filter { it.id == R.id.container }

    /** Only tab [selected] is marked, coloured and shows its selected icon. */
    private fun assertBar(main: MainActivity, selected: Int) {
        tabs.forEachIndexed { i, tab ->
            val on = i == selected
            assertEquals(on, main.view("ll", tab).isSelected)
            val color = main.resources.getColor(if (on) R.color.colorAccent else R.color.textColor)
            assertEquals(color, (main.view("tv", tab) as TextView).currentTextColor)
            // Example: with index 2 selected, tab 2 expects ic_home_tab_3 and tab 0 expects
            // ic_home_tab_1_d; createdFromResId tells which resource the drawable was loaded from.
            val icon = "ic_home_tab_${i + 1}" + if (on) "" else "_d"
            val drawable = (main.view("iv", tab) as ImageView).drawable
            assertEquals(icon, main.resources.getResourceEntryName(shadowOf(drawable).createdFromResId))
        }
    }

    @Test
    fun startShowsTheHomeTab() {
        val main = startApp().get()
        // single() requires that only the first tab's fragment exists at start; the others are
        // expected to be created on first selection.
        assertSame(main.fragmentOne, main.tabFragments().single())
        assertTrue(main.fragmentOne!!.isVisible)
        assertBar(main, 0)
    }

    @Test
    fun eachTabShowsItsFragmentOnceCreatedAndRestylesTheBar() {
        val main = startApp().get()
        val fm = main.supportFragmentManager
        val kinds = listOf(HomeFragment::class.java, DocumentListFragment::class.java, ThirdTabFragment::class.java,
            MortgageFragment::class.java, FifthTabFragment::class.java)
        // Visiting tabs 1 to 4 and then 0 creates each tab fragment once and returns home, so the
        // first tab is also checked after being hidden and shown again.
        for (i in listOf(1, 2, 3, 4, 0)) {
            main.view("ll", tabs[i]).performClick()
            // executePendingTransactions returns true only if something was pending, so a tab
            // change must commit a transaction and a repeated tap must not.
            assertTrue(fm.executePendingTransactions())
            ShadowLooper.idleMainLooper()
            assertBar(main, i)
            val shown = main.tabFragments().single { it.isVisible }
            assertSame(kinds[i], shown.javaClass)
            // a second tap on the current tab commits nothing
            main.view("ll", tabs[i]).performClick()
            assertFalse(fm.executePendingTransactions())
        }
        // Reselecting tab two must reuse the fragment made earlier instead of adding one, and with
        // all five created the container holds exactly five.
        val second = main.fragmentTwo
        main.view("ll", "two").performClick()
        ShadowLooper.idleMainLooper()
        assertSame(second, main.tabFragments().single { it.isVisible })
        assertEquals(5, main.tabFragments().size)
    }

    @Test
    fun backShowsTheToastThenASecondPressWithinTwoSecondsFinishes() {
        val main = startApp().get()
        // The first press must only show the toast; the second press follows right after it,
        // within the two-second window, and must finish the screen.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun recreateKeepsLastPositionAndRestartsFromTheSplashInANewTask() {
        val controller = startApp()
        // lastPosition is set on the live instance, and after recreate the controller holds a new
        // one, so reading 3 back shows the value is carried through the saved state.
        controller.get().lastPosition = 3
        controller.recreate()
        val main = controller.get()
        assertEquals(3, main.lastPosition)
        // The recreated screen is expected to start the splash with exactly CLEAR_TASK and
        // NEW_TASK; the equality check rejects any other flag.
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
    }
}
