package app.host.core.main

import retrofit2.Retrofit

/**
 * Base of the service holders: builds a service for the app's server. The server is 127.0.0.1 on
 * the port the "yizhuan.server.port" setting gives (tests and the start command set it).
 */
abstract class LoanRequest {

    open fun configureBuilder(builder: Retrofit.Builder) {
    }

    fun <T> createService(service: Class<T>, hostType: Int): T {
        val builder = Retrofit.Builder().baseUrl(baseUrl())
        configureBuilder(builder)
        return builder.build().create(service)
    }

    companion object {
        fun baseUrl(): String = "http://127.0.0.1:" + System.getProperty("yizhuan.server.port", "8090") + "/"

        /** The recognition service's access token: the "yizhuan.access.token" setting. */
        fun accessToken(): String = System.getProperty("yizhuan.access.token", "")
    }
}
