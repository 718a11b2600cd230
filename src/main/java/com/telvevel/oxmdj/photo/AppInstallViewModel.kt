/*
 * Keeps a private LiveData list of entries in a view model that is constructed with an
 * InstallAppRepository.
 */
package com.telvevel.oxmdj.photo

import androidx.lifecycle.MutableLiveData
import app.tree.node.InstallAppRepository
import com.sc.scan.yizhuan.vm.base.JSSBaseViewModel

class AppInstallViewModel(
    installAppRepository: InstallAppRepository
) : JSSBaseViewModel() {

    private val mAppListState = MutableLiveData<ArrayList<Any>>()
}
