// Stands in for the Retrofit builder that HostApi names under this package (not served under
// these names): hands the base URL and converter factories on to Retrofit 2.9.
package ud788ud53cu3072ud788u3072u3074u3074u3074ud53c

import retrofit2.Converter
import retrofit2.Retrofit

class ud53cud788u3074u3072ud788u3072ud53cud788 {
    class u3074u3074ud788u3074ud788u3072u3074u3074ud788(baseUrl: String) {
        private val builder = Retrofit.Builder().baseUrl(baseUrl)

        fun ひ히ひひ피ひ피ぴ(factory: Converter.Factory): u3074u3074ud788u3074ud788u3072u3074u3074ud788 {
            builder.addConverterFactory(factory)
            return this
        }

        fun build(): Retrofit = builder.build()
    }
}
