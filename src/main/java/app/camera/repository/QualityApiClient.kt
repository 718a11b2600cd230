package app.camera.repository

import app.data.db.record.DocumentItem
import app.camera.repository.api.QualityApiClient as RemoteDataSource
import com.besmd.eodds.kdksjs.BusinessLicenseResponse
import com.besmd.eodds.kdksjs.CarQualityResponse
import com.besmd.eodds.kdksjs.LocationIdentyResponse
import com.besmd.eodds.kdksjs.CarQualityResponse as VehicleInfoResponse
import com.besmd.eodds.kdksjs.RedWineResponse
import com.besmd.eodds.kdksjs.StretchRestoreResponse
import com.besmd.eodds.kdksjs.bamsmd.ApiResult as BaseResponse
import com.pellenex.fjskks.fpskkd.AppDatabase

import java.util.HashMap

class QualityApiClient(
        private val cameraRepositor: RemoteDataSource
){
    /**
     * The database is fetched on the first document call, so the network fetches never touch it.
     */
    private val databaseLazy = lazy {
        AppDatabase.getInstance()
    }

    private val database: AppDatabase
        get() = databaseLazy.value

    /**
     * The fetch methods pass url and map unchanged to RemoteDataSource and return its response as
     * is.
     */
    suspend fun fetchLocationIdentity(url:String,map: HashMap<String, String>): BaseResponse<LocationIdentyResponse> = cameraRepositor.locationIdenty(url,map)

    //红酒
    suspend fun fetchRedWine(url:String,map: HashMap<String, String>): BaseResponse<RedWineResponse> = cameraRepositor.redWine(url,map)

    // 营业执照
    suspend fun fetchBusinessLicense(url:String,map: HashMap<String, String>): BaseResponse<BusinessLicenseResponse> = cameraRepositor.businessLicense(url,map)

    //车品
    suspend fun fetchVehicleInfo(url:String,map: HashMap<String, String>): BaseResponse<VehicleInfoResponse> = cameraRepositor.carQuality(url,map)

    // CAR SERVER异步
    suspend fun fetchCarQuality(url:String,map: HashMap<String, String>): BaseResponse<CarQualityResponse> = cameraRepositor.carQuality(url,map)

    suspend fun fetchStretchRestore(url:String,map: HashMap<String, String>): BaseResponse<StretchRestoreResponse> = cameraRepositor.stretchRestore(url,map)

    /**
     * Every document call asks the database for the record DAO again. All of these suspend, so
     * they must be called from a coroutine.
     */
    suspend fun insertDocument(document: DocumentItem) = database.getRecordDao().insertDocument(document)
    suspend fun updateDocument(documentItem: DocumentItem) = database.getRecordDao().updateDocument(documentItem)
    suspend fun getDocument(id: Int) = database.getRecordDao().getDocument(id)
    suspend fun deleteDocument(documentItem: DocumentItem) = database.getRecordDao().deleteDocument(documentItem)
    suspend fun getAllDocuments() = database.getRecordDao().getAllDocuments()
}
