package com.dalmebex.odosl.wkskds.mortgage

import android.app.Activity
import android.content.Intent
import app.model.data.loan.bean.LoanRequest

object FragmentRouter {
    object LoanRouter {
        fun start(activity: Activity, request: LoanRequest) {
            activity.startActivity(Intent(activity, LoanResultActivity::class.java).putExtra("request", request))
        }
    }
}
