package app.model.data.loan.bean

import java.io.Serializable

/**
 * One loan form as typed: amounts in units of 10,000 yuan, rates in percent a year, years. A part
 * the form leaves out stays "0" and adds nothing to the result.
 */
data class LoanRequest(
    val mode: String,
    val amount: String = "0",
    val rate: String = "0",
    val fundAmount: String = "0",
    val fundRate: String = "0",
    val years: String = "0"
) : Serializable
