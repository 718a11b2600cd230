package app.data.db.record

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One scanned document or folder. Root rows are stored by Room; nested folders and documents live
 * as Gson JSON of this same class in their parent's childrenJson. Each value is stored once; the
 * other names the screens use read and write that same field.
 */
@Entity
class DocumentItem {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    @JvmField
    var name: String = ""
    @JvmField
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
    var modifyTime: Long? = null

    var photoId: Int
        get() = id
        set(value) { id = value }
    var title: String
        get() = name
        set(value) { name = value }
    var category: Int
        get() = type
        set(value) { type = value }
    var fileType: String?
        get() = documentType
        set(value) { documentType = value }
    var isChoose: Boolean
        get() = isSelected
        set(value) { isSelected = value }
    var checked: Boolean
        get() = isSelected
        set(value) { isSelected = value }
    var filePaths: String?
        get() = pathsJson
        set(value) { pathsJson = value }
    var images: String?
        get() = pathsJson
        set(value) { pathsJson = value }
    val imagesJson: String?
        get() = pathsJson
    var childJson: String?
        get() = childrenJson
        set(value) { childrenJson = value }

    /** The record's time is also its key among siblings (Photo.id). */
    val docId: Long?
        get() = modifyTime
    var modifiedTime: Long
        get() = modifyTime ?: 0L
        set(value) { modifyTime = value }
    var updateTime: Long
        get() = modifyTime ?: 0L
        set(value) { modifyTime = value }
    var timestamp: Long
        get() = modifyTime ?: 0L
        set(value) { modifyTime = value }
    var createTime: Long
        get() = modifyTime ?: 0L
        set(value) { modifyTime = value }

    fun getName(): String = name
    fun setName(value: String) { name = value }
    fun getType(): Int = type
    fun setImagesJson(value: String?) { pathsJson = value }
    fun getFileDaoBeans(): String? = childrenJson
    fun setFileDaoBeans(value: String?) { childrenJson = value }
}
