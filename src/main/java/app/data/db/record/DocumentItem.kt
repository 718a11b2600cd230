package app.data.db.record

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One scanned document or folder. Root rows are stored by Room; nested folders and documents live
 * as Gson JSON of this same class in their parent's childrenJson.
 */
@Entity
class DocumentItem {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var name: String = ""
    var type: Int = 0
    var documentType: String? = null
    var level: Int = 0
    var path: String = ""
    var size: Long = 0
    var state: Int = 0
    var isFolder: Boolean = false
    var isSelected: Boolean = false
    var pathsJson: String? = null
    var childrenJson: String? = null
    /** The record's time is also its key among siblings (Photo.id). */
    var modifyTime: Long? = null
}
