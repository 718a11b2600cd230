package app.network.host

import app.host.core.main.DocumentEntity
import app.host.core.main.HostApi

/** Gives the service of a host; the same service HostApi holds. */
class ApiServiceFactory(private val hostType: Int) {
    fun create(): DocumentEntity = HostApi(hostType).api
}
