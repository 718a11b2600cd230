/*
 * Builds the card label list for the view model and publishes it through cardNames.
 */
package com.telvevel.oxmdj.dkslms

import com.telvevel.oxmdj.photo.PhotoViewModel
import java.util.ArrayList

fun PhotoViewModel.fillCardNames(isAgain: Int, contentType: Int) {
    val names: ArrayList<String> = ArrayList()
    // A non-zero isAgain keeps only the entry matching contentType
    if (isAgain != 0) {
        // A contentType other than 0, 1 or 2 adds nothing, so an empty list is published.
        when (contentType) {
            0 -> names.add("")
            1 -> names.add("证件扫描")
            2 -> names.add("拍图识字")
        }
    } else {
        names.add("")
        names.add("证件扫描")
        names.add("拍图识字")
    }
    cardNames.setValue(names)
}
