/*
 * Wraps the note service's HTTP requests as suspending calls that each return a Kotlin Result.
 * Most methods hand one request function to requestWithTimeout along with a string tag and return
 * its Result untouched. A few do more with the reply. The search methods filter and convert items
 * to NoteInfo, the detail and translation methods turn an empty reply into an ApiException,
 * rightsItem pushes fresh rights into the current user, and delNote removes cloud copies before
 * local ones through ServiceHub.
 */
package com.galtavo.transaient.proider.net.note

import app.reflect.getStringRes
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.ReportUserEvent
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.toSceneTypeOrNull
import com.galtavo.entity.login.UserRightCosState
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.HomeService
import app.error.ApiException
import app.error.toAppException
import com.galtavo.transaient.proider.net.EmptyResponseException
import com.galtavo.transaient.proider.net.requestWithTimeout
import com.galtavo.transaient.proider.net.note.spaceRights as spaceRightsRequest
import com.galtavo.transaient.proider.net.note.saveOfflineNote as saveOfflineNoteRequest
import com.galtavo.transaient.proider.net.note.saveAudioTranscriptionNote as saveAudioTranscriptionNoteRequest
import com.galtavo.transaient.proider.net.note.spaceSize as spaceSizeRequest
import com.galtavo.transaient.proider.net.note.summaryQuery as summaryQueryRequest
import com.galtavo.transaient.proider.net.note.templateSummary as templateSummaryRequest
import com.galtavo.transaient.proider.net.note.getAiSummarizeTemplate as getAiSummarizeTemplateRequest
import com.galtavo.transaient.proider.net.note.saveEmojiTag as saveEmojiTagRequest
import com.galtavo.transaient.proider.net.note.saveColorTag as saveColorTagRequest
import com.galtavo.transaient.proider.net.note.saveElneZo as saveElneZoRequest
import com.galtavo.transaient.proider.net.note.saveElneZoTitle as saveElneZoTitleRequest
import com.galtavo.transaient.proider.net.note.saveElneZoImage as saveElneZoImageRequest
import com.galtavo.transaient.proider.net.note.deleteElneZoImage as deleteElneZoImageRequest
import com.galtavo.transaient.proider.net.note.saveElneZoUpdateTodoText as saveElneZoUpdateTodoTextRequest
import com.galtavo.transaient.proider.net.note.delElneZo as delElneZoRequest
import com.galtavo.transaient.proider.net.note.getNoteInfo as getNoteInfoRequest
import com.galtavo.transaient.proider.net.note.elneZoTodo as elneZoTodoRequest
import com.galtavo.transaient.proider.net.note.elneZoTrans as elneZoTransRequest
import com.galtavo.transaient.proider.net.note.rightsUser as rightsUserRequest
import com.galtavo.transaient.proider.net.note.sts as stsRequest
import com.galtavo.transaient.proider.net.note.down as downRequest
import com.galtavo.transaient.proider.net.note.submitNote as submitNoteRequest
import com.galtavo.transaient.proider.net.note.noteName as noteNameRequest
import com.galtavo.transaient.proider.net.note.noteCheck as noteCheckRequest
import com.galtavo.transaient.proider.net.note.delNote as delNoteRequest

/**
 * Every public method is a suspend function, so it must run inside a coroutine. The class holds no
 * mutable state of its own, so calls carry no required order between them.
 */
class NoteInteractorImpl(
    internal val generalService : HomeService ) {

    suspend fun spaceRights() = requestWithTimeout("spaceRights") {
        spaceRightsRequest()
    }

    suspend fun rightsItem(@UserRightCosState id: String) = requestWithTimeout("rightsItem") {
        rightsItemRequest(id)
    }.onSuccess {
        if (it != null) {
            ServiceHub.getUser().refreshUserRight(it)
        }
    }

    /**
     * The tag defaults to the method name, and callers may override it to label the request
     * differently.
     */
    suspend fun saveOfflineNote(note: NoteInfo,tag:String = "saveOfflineNote") = requestWithTimeout(tag) {
        saveOfflineNoteRequest(note)
    }

    suspend fun saveSimultaneousInterpretationNote(note: NoteInfo,tag:String = "saveSimultaneousInterpretationNote") = requestWithTimeout(tag) {
        // The request object is built from the note and then invoked with the lambda's receiver.
        SaveSimultaneousInterpretationNote2(note)(this)
    }

    suspend fun saveAudioTranscriptionNote(note: NoteInfo,tag:String = "saveAudioTranscriptionNote") = requestWithTimeout(tag) {
        saveAudioTranscriptionNoteRequest(note)
    }

    /**
     * Delegates to saveTrtcNote with the VideoTranscription scene, so the request runs under the
     * tag "saveTrtcNote", not a tag of its own.
     */
    suspend fun saveVideoCallNote(note: NoteInfo) = saveTrtcNote(note, SceneType.VideoTranscription)

    suspend fun savePhoneticTranslationNote(note: NoteInfo) = requestWithTimeout("savePhoneticTranslationNote") {
        SavePhoneticTranslationNote2(note)(this)
    }

    /**
     * Fetches one page of results from the searchAfter cursor and returns the converted notes
     * paired with the next cursor. An earlier failure is passed through unchanged, and a null page
     * becomes an EmptyResponseException built with 0 and tagged "search".
     */
    suspend fun search(keyword: String, searchAfter: String, noteType: Int): Result<Pair<ArrayList<NoteInfo>, String>> {
        val result = requestWithTimeout("search") {
            searchResult(searchAfter, keyword, noteType)
        }
        if (result.isFailure) {
            // exceptionOrNull is non-null whenever isFailure is true, so the !! cannot throw here.
            return Result.failure(result.exceptionOrNull()!!)
        }
        val pageData = result.getOrNull()
            ?: return Result.failure(EmptyResponseException(0).apply { tag = "search" })
        val items = ArrayList<NoteInfo>()
        // Any exception thrown while converting items is mapped through toAppException and
        // returned as a failure, not thrown.
        try {
            pageData.items.forEach { item ->
                // Items with an unknown scene code are skipped
                val sceneType = item.sceneCode.toSceneTypeOrNull()
                val noteInfo = sceneType?.let {
                    item.toNoteInfo("search").apply {
                        // Each kept search hit is marked as a cloud note.
                        noteState = NoteState.CloudNoteState
                    }
                }
                noteInfo?.let {
                    items.add(it)
                }
            }
        } catch (e: Exception) {
            return Result.failure(e.toAppException())
        }
        // Example: a page of three items where one has an unknown scene code and the cursor is
        // null yields two notes paired with "".
        return Result.success(items to pageData.searchAfter.orEmpty())
    }

    /**
     * Same paging and filtering as search, but conversion is not wrapped in try, so an exception
     * from toNoteInfo escapes the call. The returned notes also keep whatever noteState toNoteInfo
     * gives them.
     */
    suspend fun searchElneZo(keyword: String, searchAfter: String, noteType: Int): Result<Pair<ArrayList<NoteInfo>, String>> {
        val result = requestWithTimeout("searchElneZo") {
            searchElneZoResult(searchAfter, keyword, noteType)
        }
        if (result.isFailure) {
            return Result.failure(result.exceptionOrNull()!!)
        }
        val pageData = result.getOrNull()
            ?: return Result.failure(EmptyResponseException(0).apply { tag = "searchElneZo" })
        val items = ArrayList<NoteInfo>()
        pageData.items.forEach { item ->
            val sceneType = item.sceneCode.toSceneTypeOrNull()
            val noteInfo = sceneType?.let {
                item.toNoteInfo("search")
            }
            noteInfo?.let {
                items.add(it)
            }
        }
        return Result.success(items to pageData.searchAfter.orEmpty())
    }

    suspend fun spaceSize(size: Long) = requestWithTimeout("spaceSize") {
        spaceSizeRequest(size)
    }

    suspend fun summaryQuery(noteId: String) = requestWithTimeout("summaryQuery") {
        summaryQueryRequest(noteId)
    }

    /**
     * reGenerate is forwarded unchanged to the template summary request.
     */
    suspend fun templateSummary(tempId: String, noteId: String, reGenerate: Boolean) = requestWithTimeout("templateSummary") {
        templateSummaryRequest(tempId, noteId, reGenerate)
    }

    suspend fun getAiSummarizeTemplate() = requestWithTimeout("getAiSummarizeTemplate") {
        getAiSummarizeTemplateRequest()
    }

    suspend fun translate(sceneType: String, keyword: String, fromCode: String, toCode: String) =
            requestWithTimeout("translate") {
                translateRequest(sceneType, keyword, fromCode, toCode)
            }

    /**
     * Shared by saveVideoCallNote, and the scene type picks which kind of note the request saves.
     */
    suspend fun saveTrtcNote(note: NoteInfo, sceneType: SceneType) = requestWithTimeout("saveTrtcNote") {
        SaveTrtcNote2(note, sceneType)(this)
    }

    suspend fun saveEmojiTag(id: String, colorCode: String) = requestWithTimeout("saveEmojiTag") {
        saveEmojiTagRequest(id, colorCode)
    }

    suspend fun saveColorTag(id: String, colorCode: String) = requestWithTimeout("saveColorTag") {
        saveColorTagRequest(id, colorCode)
    }

    /**
     * The parameters are declared with createTime before longTime, but the request receives
     * longTime ahead of createTime.
     */
    suspend fun saveElneZo(
        localId: String,
        audioUrl: String,
        size: String,
        createTime: String,
        longTime: String,
        colorTemplateTag: String
    ) = requestWithTimeout("saveElneZo") {
        saveElneZoRequest(localId, audioUrl, size, longTime, createTime, colorTemplateTag)
    }

    suspend fun saveElneZoTitle(id: String, name: String? = null, content: String? = null) =
            requestWithTimeout("saveElneZoTitle") {
                saveElneZoTitleRequest(id, name, content)
            }

    /**
     * The request takes ossUrl first and id second, the reverse of this method's parameters.
     */
    suspend fun saveElneZoImage(id: String, ossUrl: String) = requestWithTimeout("saveElneZoImage") {
        saveElneZoImageRequest(ossUrl, id)
    }

    suspend fun deleteElneZoImage(id: String) = requestWithTimeout("deleteElneZoImage") {
        deleteElneZoImageRequest(id)
    }

    /**
     * Runs under the tag "saveFlashTodo", not the method name.
     */
    suspend fun saveElneZoUpdateTodoText(id: String, content: String? = null) =
            requestWithTimeout("saveFlashTodo") {
                saveElneZoUpdateTodoTextRequest(id, content)
            }

    /**
     * Runs under the tag "saveFlashDel", not the method name.
     */
    suspend fun delElneZo(ids: List<String>) = requestWithTimeout("saveFlashDel") {
        delElneZoRequest(ids)
    }

    /**
     * A null payload on success becomes an ApiException carrying the localized "note does not
     * exist" string. A non-null payload is converted with the "details" label.
     */
    suspend fun getNoteInfo(noteInfo: NoteInfo): Result<NoteInfo> {
        val runHttpTryData = requestWithTimeout("getNoteInfo") {
            getNoteInfoRequest(noteInfo)
        }
        if (runHttpTryData.isFailure) {
            return Result.failure(runHttpTryData.exceptionOrNull()!!)
        }
        val info = runHttpTryData.getOrNull()
            ?: return Result.failure(ApiException(null, getStringRes(R.string.notes_do_not_exist_65d007), null, 1))
        return Result.success(info.toNoteInfo("details"))
    }

    /**
     * Runs under the tag "saveElneZoTitle", the same tag used for title saves. A null payload
     * yields an ApiException with an empty message.
     */
    suspend fun elneZoTodo(id: String): Result<NoteInfo> {
        val runHttpTryData = requestWithTimeout("saveElneZoTitle") {
            elneZoTodoRequest(id)
        }
        if (runHttpTryData.isFailure) {
            return Result.failure(runHttpTryData.exceptionOrNull()!!)
        }
        val info = runHttpTryData.getOrNull()
            ?: return Result.failure(ApiException(null, "", null, 1))
        return Result.success(info.toNoteInfo("details"))
    }

    /**
     * Same result handling as elneZoTodo: failures pass through, a null payload gives an
     * empty-message ApiException, and the payload is converted with "details".
     */
    suspend fun elneZoTrans(id: String, targetLangCode: String): Result<NoteInfo> {
        val runHttpTryData = requestWithTimeout("elneZoTrans") {
            elneZoTransRequest(id, targetLangCode)
        }
        if (runHttpTryData.isFailure) {
            return Result.failure(runHttpTryData.exceptionOrNull()!!)
        }
        val info = runHttpTryData.getOrNull()
            ?: return Result.failure(ApiException(null, "", null, 1))
        return Result.success(info.toNoteInfo("details"))
    }

    suspend fun offlineNoteTrans(id: String, targetLan: String): Result<NoteInfo> {
        // No tag is passed here, so requestWithTimeout uses its own default.
        val runHttpTryData = requestWithTimeout {
            offlineNoteTransRunHttpTryData(id, targetLan)
        }
        if (runHttpTryData.isFailure) {
            return Result.failure(runHttpTryData.exceptionOrNull()!!)
        }
        val info = runHttpTryData.getOrNull()
            ?: return Result.failure(ApiException(null, getStringRes(R.string.translation_failed_032ee1), null, 1))
        return Result.success(info.toNoteInfo("details"))
    }

    suspend fun rightsUser(
        @ReportUserEvent type: String,
        type1: SceneType,
        requestId: String,
        num: Int,
        reportFrequency: Long
    ) = requestWithTimeout("rightsUser") {
        rightsUserRequest(type, type1, requestId, num, reportFrequency)
    }

    suspend fun sts(type: String) = requestWithTimeout("sts") {
        stsRequest(type)
    }

    /**
     * An empty objectKey fails at once with a localized message and sends no request. type
     * defaults to -1 when omitted.
     */
    suspend fun down(objectKey: String,type: Int = -1) = if(objectKey.isEmpty()){
        Result.failure(ApiException(null, getStringRes(R.string.objectkey_is_empty_9191cd), null, 1))
    }else{
        requestWithTimeout("down") {
            downRequest(objectKey,type)
        }
    }

    /**
     * All five identifiers are forwarded in declaration order to the submit request.
     */
    suspend fun submitNote(wsAppKey: String,
                           wsId: String,
                           noteNetId: String,
                           noteId: String, createTime: String) = requestWithTimeout("submitNote") {
        submitNoteRequest(
            wsAppKey,
            wsId,
            noteNetId,
            noteId,
            createTime
        )
    }

    /**
     * Runs under the tag "noteChangeName", not the method name.
     */
    suspend fun noteName(noteId: String, name: String) = requestWithTimeout("noteChangeName") {
        noteNameRequest(noteId, name)
    }

    suspend fun noteCheck(ids: List<String>) = requestWithTimeout("noteCheck") {
        noteCheckRequest(ids)
    }

    /**
     * Deletes cloud copies first, then local copies, and local deletion happens only after the
     * server step succeeds or is skipped.
     */
    suspend fun delNote(noteInfo: List<NoteInfo>) : Result<Any>  {
        val any = try {
            // Only notes that already have a cloud id need a server-side delete
            val list = ArrayList<Pair<String, String>>()
            noteInfo.forEach { itStr ->
                if (!itStr.noteNetId.isNullOrEmpty()) {
                    // Each pair holds the local noteId and the cloud noteNetId. Notes with a null
                    // or empty noteNetId exist only locally and are left out.
                    list.add(Pair(itStr.noteId, itStr.noteNetId))
                }
            }
            // With no cloud ids there is nothing to delete on the server, so the server step
            // counts as successful without a request.
            var delRes = list.isEmpty()

            if (!delRes) {
                delRes = requestWithTimeout("delNote") { delNoteRequest(list) }.isSuccess
            }

            // Example: three notes where two have cloud ids send one request with two pairs. If it
            // succeeds, all three are deleted locally. If it fails, none are deleted locally and
            // the localized "delete failed" error is returned.
            if (delRes) {
                noteInfo.forEach {
                    ServiceHub.getNote().deleteNote(it)
                }
            } else {
                return Result.failure(ApiException(null, getStringRes(R.string.delete_note_failed_506cc1), null, 1))
            }
            Result.success("")
        } catch (e: Exception) {
            e.printStackTrace()
            Result.success("")
        }
        return any
    }

}
