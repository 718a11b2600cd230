package com.telvevel.oxmdj.photo

import com.sc.scan.yizhuan.vm.base.JSSBaseViewModel

/** The card screens' view model; the modules only construct it. */
class CardViewModel : JSSBaseViewModel()
