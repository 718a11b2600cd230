/*
 * Checks the form before anything is sent. An empty content field or a number that isValidPhone
 * rejects shows a toast and sends nothing; otherwise the view model sends both. The answer comes
 * back on feedbackResult, which observeViewModel watches.
 */
package com.solmevio.module.ui.search

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.util.ToastUtils
import app.util.image.isValidPhone
import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import com.obmeren.app.ui.base.BaseVmActivity
import com.sc.scan.yizhuan.R
import com.telvevel.oxmdj.photo.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The feedback form Home opens with its "title": content and a phone number, sent to the feedback
 * server; success closes the screen, a refusal shows the server's message.
 */
class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun createViewModel(): FeedbackViewModel = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // Both fields are trimmed first, so content made only of spaces counts as empty.
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            // Content is checked before the phone, so when both are wrong only the content message
            // shows.
            if (content.isEmpty()) {
                ToastUtils.show("请输入反馈内容")
            } else if (!isValidPhone(phone)) {
                ToastUtils.show("请输入正确的手机号")
            } else {
                viewModel.feedback(content, phone)
            }
        }
    }

    override fun observeViewModel() {
        viewModel.feedbackResult.observe(this) {
            if (it is ApiResult.Success) {
                ToastUtils.show("提交成功")
                finish()
            } else if (it is ApiResult.Error) {
                // A null exception message shows an empty toast instead of failing.
                ToastUtils.show(it.exception.message.orEmpty())
            }
        }
    }
}
