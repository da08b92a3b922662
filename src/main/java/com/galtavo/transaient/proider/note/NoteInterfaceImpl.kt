/*
 * Implements the note store over a DAO fetched from a callback on every call. Most reads attach
 * item details from the joined DAO result to each NoteInfo. Saving looks the note up to choose
 * between update and insert, then replaces all of its item rows. Deleting removes the items' audio
 * files, the note and item rows, and the summary. Name and audio-path edits also flag the note as
 * edited and stamp the current time.
 */
package com.galtavo.transaient.proider.note

import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.entity.note.ensureItemSourceLanguageFromNoteLang
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.proider.note.dao.NoteDao
import com.galtavo.transaient.proider.note.dao.NoteDaoInterface

/**
 * The callback's result must implement the DAO types it is cast to; it is not cached, so each call
 * may see a different instance.
 */
class NoteInterfaceImpl(val noteDaoCallback: () -> Any) : NoteInterface {
    companion object {
        private const val TAG = "NoteInterfaceImpl"
    }

    override fun deleteNote(noteInfo: NoteInfo) {
        deleteNote(noteInfo.noteId)
    }

    override fun deleteNote(noteId: String) {
        Log.e(TAG, "deleteNote: noteId:${noteId}")
        // Items are loaded before any row is deleted, since their stored audio paths are the only
        // way to find the files to remove.
        var list = (noteDaoCallback() as NoteDaoInterface).loadAll(noteId)
        if (list != null) {
            for (noteInfoItemDetails in list) {
                val fileByPath = FileUtils.getFileByPath(noteInfoItemDetails.audioLocalPath)
                if (fileByPath != null && fileByPath.exists()) {
                    // When the source audio exists, its whole containing directory is removed, not
                    // just the file.
                    FileUtils.delete(fileByPath.parentFile)
                }
                // These path deletes still run when no directory was found, covering a missing
                // source file and the separate target audio file.
                FileUtils.delete(noteInfoItemDetails.audioLocalPath)
                FileUtils.delete(noteInfoItemDetails.targetAudioLocalPath)
            }
        }
        (noteDaoCallback() as NoteDaoInterface).deleteById(noteId)
        (noteDaoCallback() as NoteDaoInterface).deleteItemsByNoteId(noteId)
        ServiceHub.summarize.deleteSummarize(noteId)
    }

    /**
     * Replaces rather than merges: all old item rows go first, so items missing from details
     * vanish and an empty list leaves none; inserts use the concrete NoteDao type.
     */
    private fun upsertItems(
        id: String,
        details: List<NoteInfoItemDetails>
    ) {
        //先删除旧条目，再插入新条目
        (noteDaoCallback() as NoteDaoInterface).deleteItemsByNoteId(id)
        if (details.isNotEmpty()) {
            (noteDaoCallback() as NoteDao).insertItems(details)
        }
        (noteDaoCallback() as NoteDao).loadAll(id)
    }

    override fun deleteNoteByNetId(noteNetId: String) {
        //删除总结
        val info = ServiceHub.note.queryNoteDetails(noteNetId)
        var noteId: String? = null
        if (info != null) {
            noteId = info.noteId
        }
        // Item rows, audio files and the summary are only deleted when a local note matched the net id.
        if (!TextUtils.isEmpty(noteId)) {
            deleteNote(noteId!!)
        }
        (noteDaoCallback() as NoteDaoInterface).deleteNoteByNetId(noteNetId)
    }

    override fun queryAllNote(type: NoteTabType): List<NoteInfo> {
        // The ALL tab drops quick notes and video-call notes; other tabs load by type code, so a
        // note whose noteType is QuickNoteTabType.type shows only under that tab.
        if (type is NoteTabType.ALLNoteTabType) {
            val list = (noteDaoCallback() as NoteDaoInterface).loadAll()
            return list?.filter {//过滤掉速记和视频通话笔记
                it.noteInfo.noteType != NoteTabType.QuickNoteTabType.type && it.noteInfo.noteType != NoteTabType.VideoCallNoteTabType.type
            }?.map {
                it.noteInfo.setNoteInfoItemDetails(it.items)
                it.noteInfo
            } ?: emptyList()
        } else {
            return (noteDaoCallback() as NoteDaoInterface).loadAll(type.type)?.map {
                it.noteInfo.setNoteInfoItemDetails(it.items)
                it.noteInfo
            } ?: emptyList()
        }

    }


    override fun queryNote(noteId: String): NoteInfo? {
        var load = (noteDaoCallback() as NoteDaoInterface).loadItem(noteId)
        return if (load != null) {
            load.noteInfo.setNoteInfoItemDetails(load.items)
            load.noteInfo
        } else {
            Log.e(TAG, "queryNote: noteId:$noteId  load==null")
            null
        }
    }

    override fun queryNoteByKeyWord(keyWord: String): List<NoteInfo> {
        // Keyword results come back as stored, with no item details attached here; a null DAO
        // result becomes an empty list.
        return (noteDaoCallback() as NoteDaoInterface).loadByKeyWord(keyWord) ?: emptyList()
    }

    override fun queryNoteDetails(noteNetId: String): NoteInfo? {
        val load = (noteDaoCallback() as NoteDaoInterface).loadItemByNetId(noteNetId)
        if (load != null) {
            load.noteInfo.setNoteInfoItemDetails(load.items)
            return load.noteInfo
        }
        return null
    }

    override fun saveNote(model: NoteInfo, fileType: String?) {
        var noteInfo: NoteInfo? = null
        // A cloud note with a net id is matched by net id first and by local id only if that
        // fails; other notes are matched by local id.
        if (model.isCloudNote && !TextUtils.isEmpty(model.noteNetId)) {
            val load = (noteDaoCallback() as NoteDaoInterface).loadItemByNetId(model.noteNetId)
            noteInfo = load?.noteInfo
            if (noteInfo == null) {
                noteInfo = (noteDaoCallback() as NoteDaoInterface).load(model.noteId)
            }
        } else {
            val load = (noteDaoCallback() as NoteDaoInterface).load(model.noteId)
            noteInfo = load
        }
        if (noteInfo != null) {
            // Every item is reassigned to the model's noteId so the replaced rows belong to this
            // note.
            model.noteInfoItemDetails.forEach {
                it.noteId = model.noteId
            }
            model.ensureItemSourceLanguageFromNoteLang()
            (noteDaoCallback() as NoteDaoInterface).update(model)
            upsertItems(model.noteId, model.noteInfoItemDetails)
        } else {
            //同步到云笔记
            if (model.isCloudNote) {
                // The sync event is posted only for new cloud notes, and before the insert.
                GlobalEvent.postNoteEvent(NoteOperateEventType.SynchronizeNotes(model))
            }
            (noteDaoCallback() as NoteDaoInterface).insert(model)
            model.noteInfoItemDetails.forEach {
                it.noteId = model.noteId
            }
            model.ensureItemSourceLanguageFromNoteLang()
            upsertItems(model.noteId, model.noteInfoItemDetails)
        }
    }

    /**
     * Marks the note edited and stamps the current time before changing the item's path; the item
     * is addressed by its own id, not the note id.
     */
    override fun updateItemAudioLocalPath(
        noteId: String,
        noteItemDetailsId: String,
        audioLocalPath: String
    ) {
        (noteDaoCallback() as NoteDaoInterface).updateNoteEditState(noteId, true)
        (noteDaoCallback() as NoteDaoInterface).updateNoteTime(
            noteId,
            System.currentTimeMillis()
        )
        (noteDaoCallback() as NoteDaoInterface).updateItemAudioLocalPath(
            noteItemDetailsId,
            audioLocalPath
        )
    }

    override fun updateNoteName(noteId: String, name: String) {
        val load = (noteDaoCallback() as NoteDaoInterface).load(noteId)
        // Unknown ids are ignored; only an existing note gets its edited flag, timestamp and new
        // name.
        if (load != null) {
            (noteDaoCallback() as NoteDaoInterface).updateNoteEditState(noteId, true)
            (noteDaoCallback() as NoteDaoInterface).updateNoteTime(
                noteId,
                System.currentTimeMillis()
            )
            (noteDaoCallback() as NoteDaoInterface).updateNoteName(noteId, name)
        }

    }

    /**
     * The top flag is written directly as the edit state, with no timestamp change.
     */
    override fun updateNoteState(noteId: String, top: Boolean) {
        (noteDaoCallback() as NoteDaoInterface).updateNoteEditState(noteId, top)
    }

    override fun updateNoteTargetAudioLocalPath(
        noteId: String,
        noteItemDetailsId: String,
        targetAudioLocalPath: String
    ) {
        (noteDaoCallback() as NoteDaoInterface).updateNoteEditState(noteId, true)
        (noteDaoCallback() as NoteDaoInterface).updateNoteTime(
            noteId,
            System.currentTimeMillis()
        )
        (noteDaoCallback() as NoteDaoInterface).updateItemTargetAudioLocalPath(
            noteItemDetailsId,
            targetAudioLocalPath
        )
    }

    override fun updateNoteTaskId(noteId: String, taskId: String) {
        (noteDaoCallback() as NoteDaoInterface).updateNoteTaskId(noteId, taskId)
    }

    override fun updateUploadState(id: String, uploadState: Int) {
    }

}
