/*
 * Declares the note store contract: lookup by local id, network id, tab type or keyword, saving,
 * deletion, and field updates for notes and their item details.
 */
package com.galtavo.transaient.proider.note

import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.note.NoteInfo

/**
 * 笔记的查询、存储、删除与更新
 */
interface NoteInterface {


    //查询笔记
    fun queryNote(noteId: String): NoteInfo?


    fun queryAllNote(type: NoteTabType): List<NoteInfo>


    //按网络id查询笔记
    fun queryNoteDetails(noteNetId: String): NoteInfo?

    //按关键词查询笔记
    fun queryNoteByKeyWord(keyWord:String):List<NoteInfo>

    //存储笔记
    fun saveNote(info: NoteInfo, fileType: String? = "");

    //删除笔记
    fun deleteNote(id: String): Unit

    /**
     * Whole-note overload; NoteInterfaceImpl deletes by the note's noteId.
     */
    fun deleteNote(noteInfo: NoteInfo)

    //删除笔记
    fun deleteNoteByNetId(netId: String): Unit

    /**
     * Takes a numeric upload state for the note with the given id.
     */
    fun updateUploadState(id: String, uploadState: Int): Unit

    //笔记是否正在编辑
    fun updateNoteState(id: String, top: Boolean): Unit

    //编辑笔记 更新笔记名称
    fun updateNoteName(id: String, name: String): Unit

    //编辑笔记 更新音频本地路径
    fun updateItemAudioLocalPath(id: String, noteItemId: String, locPath: String): Unit
    /**
     * Counterpart of updateItemAudioLocalPath for an item's target audio path.
     */
    fun updateNoteTargetAudioLocalPath(
        id: String,
        noteItemId: String,
        locPath: String
    ): Unit

    //编辑笔记 更新笔记的taskId
    fun updateNoteTaskId(id: String, taskId: String): Unit
}
