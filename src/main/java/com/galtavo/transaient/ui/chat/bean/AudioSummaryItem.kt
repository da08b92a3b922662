/*
 * Attachment item whose FileItem is an audio file instead of the base image default.
 */
package com.galtavo.transaient.ui.chat.bean

import com.galtavo.entity.ann.FileItem

data class AudioSummaryItem(var path: String) : BaseFunItem() {
    init {
        fileItem=FileItem.createAudioFile()
    }

}
