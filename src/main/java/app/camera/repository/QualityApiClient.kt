/*
 * Serves the camera layer in two ways: suspend calls that send recognition and quality requests
 * through the remote source, and suspend record operations on DocumentItem through the app
 * database's record DAO. The database is looked up only when a record method first runs, and that
 * instance is reused afterwards, so callers that only fetch never open it.
 */
package app.camera.repository

import app.data.db.record.DocumentItem
import app.camera.repository.api.QualityApiClient as RemoteDataSource
import com.besmd.eodds.kdksjs.BusinessLicenseResponse
import com.besmd.eodds.kdksjs.CarQualityResponse
import com.besmd.eodds.kdksjs.LocationIdentyResponse
import com.besmd.eodds.kdksjs.RedWineResponse
import com.besmd.eodds.kdksjs.StretchRestoreResponse
import com.besmd.eodds.kdksjs.bamsmd.ApiResult
import com.pellenex.fjskks.fpskkd.AppDatabase

import java.util.HashMap

class QualityApiClient(
        private val remoteDataSource: RemoteDataSource
){
    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first calls get one
     * AppDatabase.getInstance() result.
     */
    private val databaseLazy = lazy {
        AppDatabase.getInstance()
    }

    private val database: AppDatabase
        get() = databaseLazy.value

    /**
     * The fetch methods pass accessToken and map unchanged to RemoteDataSource and return its response as
     * is.
     */
    suspend fun fetchLocationIdentity(accessToken:String,map: HashMap<String, String>): ApiResult<LocationIdentyResponse> = remoteDataSource.locationIdenty(accessToken,map)

    //红酒
    suspend fun fetchRedWine(accessToken:String,map: HashMap<String, String>): ApiResult<RedWineResponse> = remoteDataSource.redWine(accessToken,map)

    // 营业执照
    suspend fun fetchBusinessLicense(accessToken:String,map: HashMap<String, String>): ApiResult<BusinessLicenseResponse> = remoteDataSource.businessLicense(accessToken,map)

    //车品
    suspend fun fetchVehicleInfo(accessToken:String,map: HashMap<String, String>): ApiResult<CarQualityResponse> = remoteDataSource.carQuality(accessToken,map)

    // CAR SERVER异步
    suspend fun fetchCarQuality(accessToken:String,map: HashMap<String, String>): ApiResult<CarQualityResponse> = remoteDataSource.carQuality(accessToken,map)

    suspend fun fetchStretchRestore(accessToken:String,map: HashMap<String, String>): ApiResult<StretchRestoreResponse> = remoteDataSource.stretchRestore(accessToken,map)

    /**
     * Each record call fetches the DAO again from the cached database and returns the DAO result
     * unchanged.
     */
    suspend fun insertDocument(document: DocumentItem) = database.getRecordDao().insertDocument(document)
    suspend fun updateDocument(documentItem: DocumentItem) = database.getRecordDao().updateDocument(documentItem)
    /**
     * Looks up by integer id; a missing id yields whatever the DAO returns for no match.
     */
    suspend fun getDocument(id: Int) = database.getRecordDao().getDocument(id)
    suspend fun deleteDocument(documentItem: DocumentItem) = database.getRecordDao().deleteDocument(documentItem)
    /**
     * Nothing is filtered or sorted here; order and type come from the DAO.
     */
    suspend fun getAllDocuments() = database.getRecordDao().getAllDocuments()
}
