package com.besmd.eodds.kdksjs

/**
 * EventBus message: a screen posts it and a subscriber compares its text.
 */
class MessageEvent private constructor(val message: String) {

    companion object {
        @JvmStatic
        fun getInstance(message: String): MessageEvent = MessageEvent(message)
    }
}
