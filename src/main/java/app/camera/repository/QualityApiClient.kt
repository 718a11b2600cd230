package app.camera.repository

import app.camera.model.DocumentItem
import app.camera.repository.remote.RemoteDataSource
import com.recognition.model.response.BusinessLicenseResponse
import com.recognition.model.response.CarQualityResponse
import com.recognition.model.response.LocationIdentyResponse
import com.recognition.model.response.VehicleInfoResponse
import com.recognition.model.response.RedWineResponse
import com.recognition.model.response.base.BaseResponse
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
    suspend fun fetchLocationIdentity(url:String,map: HashMap<String, String>): BaseResponse<LocationIdentyResponse> = cameraRepositor.fetchLocationIdentity(url,map)

    //红酒
    suspend fun fetchRedWine(url:String,map: HashMap<String, String>): BaseResponse<RedWineResponse> = cameraRepositor.fetchRedWine(url,map)

    // 营业执照
    suspend fun fetchBusinessLicense(url:String,map: HashMap<String, String>): BaseResponse<BusinessLicenseResponse> = cameraRepositor.fetchBusinessLicense(url,map)

    //车品
    suspend fun fetchVehicleInfo(url:String,map: HashMap<String, String>): BaseResponse<VehicleInfoResponse> = cameraRepositor.fetchVehicleInfo(url,map)

    // CAR SERVER异步
    suspend fun fetchCarQuality(url:String,map: HashMap<String, String>): BaseResponse<CarQualityResponse> = cameraRepositor.fetchCarQuality(url,map)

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
