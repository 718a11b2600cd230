/*
 * Lazily creates a DocumentEntity service for the given host type on first access of api, adding
 * ResponseConverterFactory's converter to the Retrofit builder.
 */
package app.host.core.main

import app.converter.core.main.ResponseConverterFactory
import retrofit2.Retrofit

class HostApi(hostType: Int) : LoanRequest() {
    val api: DocumentEntity by lazy { createService(DocumentEntity::class.java, hostType) }
    override fun configureBuilder(builder: Retrofit.Builder) {
        builder.addConverterFactory(ResponseConverterFactory.create())
    }
}
