package com.dalmebex.odosl.wkskds.nakkkw

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel

/**
 * A BaseFragment with a view model from createViewModel(), observed after the init hooks.
 */
abstract class BaseVmFragment<VM : ViewModel> : BaseFragment() {

    val viewModel: VM by lazy { createViewModel() }

    abstract fun createViewModel(): VM

    open fun observeViewModel() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }
}
