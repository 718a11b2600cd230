package app.converter.core.main

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/** Reads and writes the service's JSON bodies. */
object ResponseConverterFactory {
    fun create(): Converter.Factory = GsonConverterFactory.create()
}
