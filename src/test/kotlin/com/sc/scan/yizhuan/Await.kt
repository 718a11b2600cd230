package com.sc.scan.yizhuan

import android.os.Looper
import androidx.lifecycle.LiveData
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until data emits (work on Room's and OkHttp's threads included); the value. */
fun <T> LiveData<T>.await(): T? {
    var got = false
    var value: T? = null
    observeForever { got = true; value = it }
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (got) return value
        Thread.sleep(10)
    }
    fail("no value arrived")
    return null
}

/** Runs the main looper until [done] holds (a loaded machine may take long); fails if it never does. */
fun until(done: () -> Boolean) {
    repeat(6000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("condition not reached")
}
