/*
 * Robolectric tests that run the app's network view models and the feedback screen against a local
 * HttpServer. The server is started before each test and stopped after it. The view models come
 * from Koin's GlobalContext, so the app's own module setup supplies them, and each test waits for
 * their results with await. StandInServers.feedbacks lets the tests read back the feedback content
 * that reached the server.
 */
package com.sc.scan.yizhuan

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.host.core.main.LoanRequest
import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import com.sc.scan.yizhuan.server.StandInServers
import com.solmevio.module.ui.search.FeedbackActivity
import com.sun.net.httpserver.HttpServer
import com.telvevel.oxmdj.photo.FeedbackViewModel
import com.telvevel.oxmdj.photo.PhotoViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private lateinit var server: HttpServer

    @Before
    fun startServers() {
        // The returned server is kept so @After can stop it; stop(0) closes it without waiting for
        // open exchanges.
        server = StandInServers.start(0)
    }

    @After
    fun stopServers() = server.stop(0)

    @Test
    fun eachRecognitionReachesItsLiveData() {
        val vm = GlobalContext.get().get<PhotoViewModel>()
        // Three bytes give a fixed base64 text, and the server is expected to answer each
        // recognition call with its name and the decoded byte count, e.g. "redWine: 3 bytes".
        val image = Base64.getEncoder().encodeToString(byteArrayOf(1, 2, 3))
        // A new map is built for each call, so no request shares its body with another.
        fun body() = hashMapOf("image" to image)
        vm.redWine(LoanRequest.accessToken(), body())
        assertEquals("redWine: 3 bytes", vm.getRedResult().await()!!.result)
        vm.businessLicense(LoanRequest.accessToken(), body())
        assertEquals("businessLicense: 3 bytes", vm.getBusinessLicenseResult().await()!!.result)
        vm.locationIdenty(LoanRequest.accessToken(), body())
        assertEquals("locationIdenty: 3 bytes", vm.getLocationResult().await()!!.result)
        vm.carQuality(LoanRequest.accessToken(), body())
        assertEquals("carQuality: 3 bytes", vm.getQualityResult().await()!!.result)
        vm.stretchRestore(LoanRequest.accessToken(), body())
        // Restoration is expected to return the same image, so the base64 text sent is compared
        // directly.
        assertEquals(image, vm.getStretchRestoreResult().await()!!.image)
        // A request the server refuses reaches the user as the view model's error.
        vm.redWine(LoanRequest.accessToken(), hashMapOf())
        assertTrue(vm.errorMessage.await()!!.contains("400"))
    }

    @Test
    fun feedbackCode200IsSuccessAnyOtherAnErrorWithTheServersMessage() {
        val sent = GlobalContext.get().get<FeedbackViewModel>()
        sent.feedback("扫描很好用", "13800138000")
        assertTrue(sent.feedbackResult.await() is ApiResult.Success)
        assertEquals("扫描很好用", StandInServers.feedbacks.last()["content"])

        val refused = GlobalContext.get().get<FeedbackViewModel>()
        // Empty content is expected to be refused by the server.
        refused.feedback("", "13800138000")
        val error = refused.feedbackResult.await() as ApiResult.Error
        // The expected message is the view model's fixed prefix joined to the server's message
        // with no separator.
        assertEquals("Failed to get feedbackcontent and phone are required", error.exception.message)
    }

    @Test
    fun feedbackScreenSendsTheFormAndClosesWithAnEmptyFieldOnlyToasts() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), FeedbackActivity::class.java).putExtra("title", "投诉举报")
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        fun <T : TextView> view(id: Int): T = activity.findViewById<T>(id)!!
        assertEquals("投诉举报", view<TextView>(R.id.tv_title).text)
        // Counts the feedbacks already recorded, so the check below measures only this submission.
        val sent = StandInServers.feedbacks.size
        view<EditText>(R.id.et_phone).setText("13800138000")
        // The phone is set but the content is empty, so the tap must only toast; the screen stays
        // open and nothing is sent.
        view<TextView>(R.id.tv_submit).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())

        view<EditText>(R.id.et_content).setText("希望支持更多格式")
        view<TextView>(R.id.tv_submit).performClick()
        // The request completes off the main thread, so the loop idles the main looper and sleeps
        // 10 ms up to 500 times, about five seconds, until the screen finishes.
        repeat(500) { if (!activity.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertTrue(activity.isFinishing)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertEquals(sent + 1, StandInServers.feedbacks.size)
        assertEquals("希望支持更多格式", StandInServers.feedbacks.last()["content"])
    }
}
