package com.pellenex.fjskks.fpskkd

import android.os.Parcel
import android.os.Parcelable

/**
 * The pages of one document as the screens pass it under "photos": paths, the function's label,
 * the name, a path (or card type), the folder level and the record's key (its time, see
 * DocumentItem.modifyTime).
 */
class Photo(
    var paths: MutableList<String>?,
    var title: String,
    var name: String,
    var path: String?,
    var type: Int,
    var id: Long
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(paths)
        dest.writeString(title)
        dest.writeString(name)
        dest.writeString(path)
        dest.writeInt(type)
        dest.writeLong(id)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(source: Parcel): Photo = Photo(
            source.createStringArrayList(), source.readString() ?: "", source.readString() ?: "",
            source.readString(), source.readInt(), source.readLong()
        )

        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
}
