/*
 * Chat model for a set of picture items.
 */
package com.galtavo.transaient.ui.chat.bean

import android.text.TextUtils
import com.galtavo.entity.chat.MessageBean

class ChatPictureFunVm(message: MessageBean, data: List<PictureItem>) : BaseFunChatVm<PictureItem>(message, data) {


    /**
     * Recomputed on every read: only items whose fileUrl is non-empty contribute, so two items
     * with one missing URL yield a one-element list.
     */
    val images: List<String>
        get() {
            val images = data.filter {
                TextUtils.isEmpty(it.fileItem.fileUrl).not()
            }.map {
                it.fileItem.fileUrl
            }
            return images
        }

}
