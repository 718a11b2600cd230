package app.host.core.main

import com.besmd.eodds.kdksjs.BusinessLicenseResponse
import com.besmd.eodds.kdksjs.CarQualityResponse
import com.besmd.eodds.kdksjs.FeedbackRequest
import com.besmd.eodds.kdksjs.FeedbackResponse
import com.besmd.eodds.kdksjs.LocationIdentyResponse
import com.besmd.eodds.kdksjs.RedWineResponse
import com.besmd.eodds.kdksjs.StretchRestoreResponse
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.HashMap

/**
 * The app's service: feedback, and the recognition calls (access token + form fields such as
 * "image", the page as base64).
 */
interface DocumentEntity {
    @POST("feedback")
    suspend fun requestFeedback(@Body request: FeedbackRequest): FeedbackResponse

    @FormUrlEncoded
    @POST("recognition/redWine")
    suspend fun redWine(@Query("access_token") accessToken: String, @FieldMap body: HashMap<String, String>): RedWineResponse

    @FormUrlEncoded
    @POST("recognition/businessLicense")
    suspend fun businessLicense(@Query("access_token") accessToken: String, @FieldMap body: HashMap<String, String>): BusinessLicenseResponse

    @FormUrlEncoded
    @POST("recognition/carQuality")
    suspend fun carQuality(@Query("access_token") accessToken: String, @FieldMap body: HashMap<String, String>): CarQualityResponse

    @FormUrlEncoded
    @POST("recognition/stretchRestore")
    suspend fun stretchRestore(@Query("access_token") accessToken: String, @FieldMap body: HashMap<String, String>): StretchRestoreResponse

    @FormUrlEncoded
    @POST("recognition/locationIdenty")
    suspend fun locationIdenty(@Query("access_token") accessToken: String, @FieldMap body: HashMap<String, String>): LocationIdentyResponse
}
