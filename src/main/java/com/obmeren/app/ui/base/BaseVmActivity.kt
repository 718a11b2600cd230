package com.obmeren.app.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * A BaseActivity with a view model from createViewModel(); after the init hooks come
 * observeViewModel, onViewReady and onLoadFinished.
 */
abstract class BaseVmActivity<VM : ViewModel> : BaseActivity() {

    val viewModel: VM by lazy { createViewModel() }

    abstract fun createViewModel(): VM

    open fun observeViewModel() {}

    open fun onViewReady() {}

    open fun onLoadFinished() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
        onViewReady()
        onLoadFinished()
    }
}
