package com.qpwos.mkskws.lnsjwk

import android.content.Context

/**
 * Holds the application context; the Application sets it first thing.
 */
object AppContextHolder {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getContext(): Context = context
}
