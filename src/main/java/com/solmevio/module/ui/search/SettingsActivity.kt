package com.solmevio.module.ui.search

import com.obmeren.app.ui.base.BaseActivity
import com.sc.scan.yizhuan.R

/** The settings screen that Home's tv_setting opens; the app gives it no content yet. */
class SettingsActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_settings
}
