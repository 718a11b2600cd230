package com.besmd.eodds.kdksjs

/** Payloads of the recognition service, one class per answer. */
class RedWineResponse(val log_id: Long = 0, val result: String? = null)

class BusinessLicenseResponse(val log_id: Long = 0, val result: String? = null)

class LocationIdentyResponse(val log_id: Long = 0, val result: String? = null)

class CarQualityResponse(val log_id: Long = 0, val result: String? = null)

/** The restored page, as base64 image data. */
class StretchRestoreResponse(val log_id: Long = 0, val image: String? = null)

/** What the feedback form sends. */
class FeedbackRequest(val content: String, val phone: String)

/** The feedback server's answer: code 200 is success. */
class FeedbackResponse(val code: Int, val message: String?, val data: String)

class CardType(val type: String, var isChoose: Boolean)
