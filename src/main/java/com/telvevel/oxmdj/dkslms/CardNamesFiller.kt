package com.telvevel.oxmdj.dkslms

import com.telvevel.oxmdj.photo.PhotoViewModel as MLSKDPBJ
import java.util.ArrayList

fun MLSKDPBJ.fillCardNames(isagin: Int, contentType: Int) {
    val array: ArrayList<String> = ArrayList()
    // A non-zero isagin keeps only the entry matching contentType
    if (isagin != 0) {
        // Any other contentType adds nothing, so an empty list gets published.
        when (contentType) {
            0 -> array.add("")
            1 -> array.add("证件扫描")
            2 -> array.add("拍图识字")
        }
    } else {
        array.add("")
        array.add("证件扫描")
        array.add("拍图识字")
    }
    cardNames.setValue(array)
}
