package com.besmd.eodds.kdksjs.bamsmd

/**
 * The result of a remote call as the clients hand it on: the data, or the exception that stopped it.
 */
sealed class ApiResult<out T> {
    class Success<T>(val data: T) : ApiResult<T>()
    class Error(val exception: Exception) : ApiResult<Nothing>()
}
