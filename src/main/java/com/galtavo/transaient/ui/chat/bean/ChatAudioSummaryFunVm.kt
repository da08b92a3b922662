/*
 * Chat model for a set of audio summary items.
 */
package com.galtavo.transaient.ui.chat.bean

import android.text.TextUtils
import com.galtavo.entity.chat.MessageBean

class ChatAudioSummaryFunVm(message: MessageBean, data: List<AudioSummaryItem>) :
    BaseFunChatVm<AudioSummaryItem>(message, data) {

    /**
     * Recomputed on every read: it keeps the URLs of items whose fileUrl is non-empty, in list
     * order, so an item with no URL yet is skipped.
     */
    val fileUrls: List<String>
        get() {
            val images = data.filter {
                TextUtils.isEmpty(it.fileItem.fileUrl).not()
            }.map {
                it.fileItem.fileUrl
            }
            return images
        }

}
