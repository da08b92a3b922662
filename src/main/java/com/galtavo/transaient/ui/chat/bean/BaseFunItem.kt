/*
 * Base attachment item with a random UUID id, an image FileItem and Normal upload state by
 * default.
 */
package com.galtavo.transaient.ui.chat.bean

import com.galtavo.entity.ann.FileItem
import java.util.UUID

open class BaseFunItem {
    val id: String = UUID.randomUUID().toString()
    var fileItem: FileItem = FileItem.createImage()
    var mChatUploadState: ChatUploadState = ChatUploadState.Normal
}
