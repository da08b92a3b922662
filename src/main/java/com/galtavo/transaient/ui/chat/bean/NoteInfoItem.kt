/*
 * Wraps a note as a chat item. On construction it builds a file item whose ext holds a JSON
 * summary of the note: id, type, text, size, longTime, modify time, scene and title.
 */
package com.galtavo.transaient.ui.chat.bean

import com.galtavo.entity.ann.FileItem
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import org.json.JSONObject

data class NoteInfoItem(
    var noteInfo: NoteInfo,
    var path: String
) : BaseFunItem() {

    init {
        val file = FileItem.createFile()
        val json = JSONObject()
        json.put("id", noteInfo.noteNetId)
        json.put("noteType", noteInfo.noteType)
        json.put(
            "text",
            if (noteInfo.noteScene is SceneType.ElneZo) noteInfo.flashNoteInfoItemDetails?.text
                ?: "" else noteInfo.noteInfoItemDetails.getOrNull(0)?.details ?: ""
        )
        json.put("size", noteInfo.size.toLong())
        // A longTime that doesn't parse counts as 0. For example, "90500" is stored as 90 after
        // integer division.
        json.put("longTime", (noteInfo.longTime.toLongOrNull() ?: 0L) / 1000)
        json.put("modifyTimestamp", noteInfo.updateTimeMillis)
        json.put("noteScene", noteInfo.noteScene.code)
        json.put("title", noteInfo.noteName)
        file.ext = json.toString()
        fileItem = file
    }
}
