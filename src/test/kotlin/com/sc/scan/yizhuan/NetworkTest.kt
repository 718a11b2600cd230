package com.sc.scan.yizhuan

import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import com.sc.scan.yizhuan.server.StandInServers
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
import org.robolectric.RobolectricTestRunner
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private lateinit var server: HttpServer

    @Before
    fun startServers() {
        server = StandInServers.start(0)
    }

    @After
    fun stopServers() = server.stop(0)

    @Test
    fun eachRecognitionReachesItsLiveData() {
        val vm = GlobalContext.get().get<PhotoViewModel>()
        val image = Base64.getEncoder().encodeToString(byteArrayOf(1, 2, 3))
        fun body() = hashMapOf("image" to image)
        vm.redWine("token", body())
        assertEquals("redWine: 3 bytes", vm.getRedResult().await()!!.result)
        vm.businessLicense("token", body())
        assertEquals("businessLicense: 3 bytes", vm.getBusinessLicenseResult().await()!!.result)
        vm.locationIdenty("token", body())
        assertEquals("locationIdenty: 3 bytes", vm.getLocationResult().await()!!.result)
        vm.carQuality("token", body())
        assertEquals("carQuality: 3 bytes", vm.getQualityResult().await()!!.result)
        vm.stretchRestore("token", body())
        assertEquals(image, vm.getFileResult().await()!!.image)
        // A request the server refuses reaches the user as the view model's error.
        vm.redWine("token", hashMapOf())
        assertTrue(vm.errorMessage.await()!!.contains("400"))
    }

    @Test
    fun feedbackCode200IsSuccessAnyOtherAnErrorWithTheServersMessage() {
        val sent = GlobalContext.get().get<FeedbackViewModel>()
        sent.feedback("扫描很好用", "13800138000")
        assertTrue(sent.feedbackResult.await() is ApiResult.Success)
        assertEquals("扫描很好用", StandInServers.feedbacks.last()["content"])

        val refused = GlobalContext.get().get<FeedbackViewModel>()
        refused.feedback("", "13800138000")
        val error = refused.feedbackResult.await() as ApiResult.Error
        assertEquals("Failed to get feedbackcontent and phone are required", error.exception.message)
    }
}
