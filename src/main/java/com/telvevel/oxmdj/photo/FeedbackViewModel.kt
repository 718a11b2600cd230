package com.telvevel.oxmdj.photo

import androidx.lifecycle.MutableLiveData
import app.data.service.impl.FeedbackRepository
import com.besmd.eodds.kdksjs.FeedbackRequest
import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import com.sc.scan.yizhuan.vm.base.JSSBaseViewModel
import kotlinx.coroutines.Job

/**
 * Sends the feedback form; its result (Success, or Error with the server's message) arrives on
 * feedbackResult.
 */
class FeedbackViewModel(private val repository: FeedbackRepository) : JSSBaseViewModel() {

    val feedbackResult = MutableLiveData<ApiResult<String>>()

    fun feedback(content: String, phone: String): Job {
        return launchTask {
            feedbackResult.value = repository.feedback(FeedbackRequest(content, phone))
        }
    }
}
