package com.dalmebex.odosl.wkskds.mortgage

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.model.data.loan.bean.LoanRequest
import com.sc.scan.yizhuan.R
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Shows the repayment of a LoanRequest: the commercial and the fund part are computed alike and
 * added, 等额本息 as one fixed monthly payment, 等额本金 as the first month and its monthly decrease.
 */
class LoanResultActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loan_result)
        val request = intent.getSerializableExtra("request") as LoanRequest
        val months = (request.years.toDouble() * 12).roundToInt()
        var monthly = 0.0
        var decrease = 0.0
        var principal = 0.0
        var total = 0.0
        for ((amount, rate) in listOf(request.amount to request.rate, request.fundAmount to request.fundRate)) {
            val p = amount.toDouble() * 10000
            val r = rate.toDouble() / 100 / 12
            principal += p
            if (request.mode == "等额本金") {
                monthly += p / months + p * r
                decrease += p / months * r
                total += p + p * r * (months + 1) / 2
            } else {
                val payment = if (r == 0.0) p / months else p * r * (1 + r).pow(months) / ((1 + r).pow(months) - 1)
                monthly += payment
                total += payment * months
            }
        }
        findViewById<TextView>(R.id.tv_loan_mode).text = "${request.mode}  ${months}期"
        findViewById<TextView>(R.id.tv_loan_monthly).text =
            String.format(if (request.mode == "等额本金") "首月月供：%.2f元" else "每月月供：%.2f元", monthly)
        if (request.mode == "等额本金") {
            findViewById<TextView>(R.id.tv_loan_decrease).text = String.format("每月递减：%.2f元", decrease)
        }
        findViewById<TextView>(R.id.tv_loan_interest).text = String.format("支付利息：%.2f元", total - principal)
        findViewById<TextView>(R.id.tv_loan_total).text = String.format("还款总额：%.2f元", total)
    }
}
