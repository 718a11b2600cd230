package com.sc.scan.yizhuan.vm.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of the app's view models: runs a task in viewModelScope; a failure is posted on
 * errorMessage instead of ending the app.
 */
open class JSSBaseViewModel : ViewModel() {

    val errorMessage = MutableLiveData<String>()

    fun launchTask(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                errorMessage.value = e.message ?: e.toString()
            }
        }
    }
}
