package com.galtavo.transaient.ui.chat.bean

import androidx.annotation.Keep
import com.galtavo.entity.ann.FileItem

@Keep
data class PictureItem(

    var path: String

) : BaseFunItem() {

    // 1 marks a picture that comes from the network
    var source: Int = 0

    init {
        fileItem = FileItem.createImage()
    }

    /**
     * Only source 1 counts; the default 0 and any other value do not.
     */
    val isNetworkPicture: Boolean
        get() = source == 1

}
