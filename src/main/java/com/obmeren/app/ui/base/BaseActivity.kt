package com.obmeren.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityManager

/**
 * Sets the layout, then runs the init hooks in this order: initView, initData, loadData,
 * initListener. Each activity is on ActivityManager's stack from create to destroy.
 */
abstract class BaseActivity : AppCompatActivity() {

    open fun getLayoutId(): Int = 0

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initView() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun loadData() {}

    open fun initListener() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.getInstance().pushActivity(this)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initView()
        initData(savedInstanceState)
        initData()
        loadData()
        initListener()
    }

    override fun onDestroy() {
        ActivityManager.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
