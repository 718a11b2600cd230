package app.host.core.main

import app.converter.core.main.ResponseConverterFactory
import ud788ud53cu3072ud788u3072u3074u3074u3074ud53c.ud53cud788u3074u3072ud788u3072ud53cud788

class HostApi(hostType: Int) : LoanRequest() {
    /**
     * Created on first access only; later reads reuse the same instance for this hostType.
     */
    val api: DocumentEntity by lazy { createService(DocumentEntity::class.java, hostType) }
    override fun configureBuilder(builder: ud53cud788u3074u3072ud788u3072ud53cud788.u3074u3074ud788u3074ud788u3072u3074u3074ud788) {
        builder.ひ히ひひ피ひ피ぴ(ResponseConverterFactory.create())
    }
}
