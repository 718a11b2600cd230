package app.ui.host

import com.besmd.eodds.kdksjs.bamsmd.ApiResult

/** Runs a request; a thrown exception becomes an Error result. */
suspend fun <T> runRequest(block: suspend () -> ApiResult<T>): ApiResult<T> {
    return try {
        block()
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
}
