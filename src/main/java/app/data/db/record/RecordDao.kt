package app.data.db.record

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface RecordDao {
    @Insert
    suspend fun insertDocument(document: DocumentItem): Long

    @Update
    suspend fun updateDocument(document: DocumentItem): Int

    @Query("SELECT * FROM DocumentItem WHERE id = :id")
    suspend fun getDocument(id: Int): DocumentItem?

    @Delete
    suspend fun deleteDocument(document: DocumentItem): Int

    @Query("SELECT * FROM DocumentItem ORDER BY modifyTime DESC")
    suspend fun getAllDocuments(): List<DocumentItem>
}
