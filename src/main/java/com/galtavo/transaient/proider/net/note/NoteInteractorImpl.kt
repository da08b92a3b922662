package com.galtavo.transaient.proider.net.note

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
import app.error.AppException
import com.galtavo.transaient.proider.net.EmptyResponseException
import com.galtavo.transaient.proider.net.requestWithTimeout
import app.reflect.CompatUtils

/**
 * Wraps each HomeService call in requestWithTimeout, which takes the tag passed alongside it, and
 * turns raw responses into NoteInfo results where needed.
 */
class NoteInteractorImpl(
    internal val generalService : HomeService ) {

    suspend fun spaceRights() = requestWithTimeout("spaceRights") {
        generalService.spaceRights()
    }

    suspend fun rightsItem(@UserRightCosState id: String) = requestWithTimeout("rightsItem") {
        generalService.rightsItem(id)
    }.onSuccess {
        // A null response still counts as success, but the user's rights are only refreshed when a
        // value is present.
        if (it != null) {
            ServiceHub.getUser().refreshUserRight(it)
        }
    }

    suspend fun saveOfflineNote(note: NoteInfo,tag:String = "saveOfflineNote") = requestWithTimeout(tag) {
        generalService.saveOfflineNote(note)
    }

    suspend fun saveSimultaneousInterpretationNote(note: NoteInfo,tag:String = "saveSimultaneousInterpretationNote") = requestWithTimeout(tag) {
        generalService.saveOtherNote(note)
    }

    suspend fun saveAudioTranscriptionNote(note: NoteInfo,tag:String = "saveAudioTranscriptionNote") = requestWithTimeout(tag) {
        generalService.saveLocalFileNote(note)
    }

    /**
     * Video call notes are saved through the TRTC endpoint, with the scene fixed to
     * VideoTranscription.
     */
    suspend fun saveVideoCallNote(note: NoteInfo) = saveTrtcNote(note, SceneType.VideoTranscription)

    suspend fun savePhoneticTranslationNote(note: NoteInfo) = requestWithTimeout("savePhoneticTranslationNote") {
        generalService.savePhoneticTranslationNote(note)
    }

    suspend fun search(keyword: String, searchAfter: String, noteType: Int): Result<Pair<ArrayList<NoteInfo>, String>> {
        val result = requestWithTimeout("search") {
            generalService.search(searchAfter, keyword, noteType)
        }
        // The original failure is passed on unchanged, so callers see the exception from
        // requestWithTimeout.
        if (result.isFailure) {
            return Result.failure(result.exceptionOrNull()!!)
        }
        // A successful call with no body still counts as a failure, so callers never get an empty
        // success with no cursor.
        val pageData = result.getOrNull()
            ?: return Result.failure(EmptyResponseException(0).apply { tag = "search" })
        val items = ArrayList<NoteInfo>()
        try {
            pageData.items.forEach { item ->
                // Items with an unknown scene code are skipped
                val sceneType = item.sceneCode.toSceneTypeOrNull()
                val noteInfo = sceneType?.let {
                    // Search hits come from the server, so they are marked as cloud notes.
                    item.toNoteInfo("search").apply {
                        noteState = NoteState.CloudNoteState
                    }
                }
                noteInfo?.let {
                    items.add(it)
                }
            }
        } catch (e: Exception) {
            return Result.failure(AppException(cause = e))
        }
        // A missing searchAfter becomes an empty string, so the pair always has a non-null cursor
        // for the next page.
        return Result.success(items to pageData.searchAfter.orEmpty())
    }

    suspend fun searchElneZo(keyword: String, searchAfter: String, noteType: Int): Result<Pair<ArrayList<NoteInfo>, String>> {
        val result = requestWithTimeout("searchElneZo") {
            generalService.searchElneZo(searchAfter, keyword, noteType)
        }
        if (result.isFailure) {
            return Result.failure(result.exceptionOrNull()!!)
        }
        val pageData = result.getOrNull()
            ?: return Result.failure(EmptyResponseException(0).apply { tag = "searchElneZo" })
        val items = ArrayList<NoteInfo>()
        // Unlike search, these items keep whatever noteState toNoteInfo gives them, and a
        // conversion error is not caught here.
        pageData.items.forEach { item ->
            val sceneType = item.sceneCode.toSceneTypeOrNull()
            // Items whose scene code does not map to a SceneType are dropped.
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
        generalService.spaceSize(size)
    }

    suspend fun summaryQuery(noteId: String) = requestWithTimeout("summaryQuery") {
        generalService.summaryQuery(noteId)
    }

    suspend fun templateSummary(tempId: String, noteId: String, reGenerate: Boolean) = requestWithTimeout("templateSummary") {
        generalService.templateSummary(tempId, noteId, reGenerate)
    }

    suspend fun getAiSummarizeTemplate() = requestWithTimeout("getAiSummarizeTemplate") {
        generalService.getAiSummarizeTemplate()
    }

    suspend fun translate(sceneType: String, keyword: String, fromCode: String, toCode: String) =
            requestWithTimeout("translate") {
                generalService.translate(sceneType, keyword, fromCode, toCode)
            }

    suspend fun saveTrtcNote(note: NoteInfo, sceneType: SceneType) = requestWithTimeout("saveTrtcNote") {
        generalService.saveTrtcNote(note, sceneType)
    }

    suspend fun saveEmojiTag(id: String, colorCode: String) = requestWithTimeout("saveEmojiTag") {
        generalService.saveEmojiTag(id, colorCode)
    }

    suspend fun saveColorTag(id: String, colorCode: String) = requestWithTimeout("saveColorTag") {
        generalService.saveColorTag(id, colorCode)
    }

    suspend fun saveElneZo(
        localId: String,
        audioUrl: String,
        size: String,
        createTime: String,
        longTime: String,
        colorTemplateTag: String
    ) = requestWithTimeout("saveElneZo") {
        // longTime goes before createTime here, which is not the order of this method's
        // parameters. Reordering either list changes what the server receives.
        generalService.saveElneZo(localId, audioUrl, size, longTime, createTime, colorTemplateTag)
    }

    suspend fun saveElneZoTitle(id: String, name: String? = null, content: String? = null) =
            requestWithTimeout("saveElneZoTitle") {
                generalService.saveElneZoTitle(id, name, content)
            }

    suspend fun saveElneZoImage(id: String, ossUrl: String) = requestWithTimeout("saveElneZoImage") {
        // The URL is passed before the id, the reverse of this method's parameter order.
        generalService.saveElneZoImage(ossUrl, id)
    }

    suspend fun deleteElneZoImage(id: String) = requestWithTimeout("deleteElneZoImage") {
        generalService.deleteElneZoImage(id)
    }

    suspend fun saveElneZoUpdateTodoText(id: String, content: String? = null) =
            requestWithTimeout("saveFlashTodo") {
                generalService.saveFlashTodo(id, content)
            }

    suspend fun delElneZo(ids: List<String>) = requestWithTimeout("saveFlashDel") {
        generalService.saveFlashDel(ids)
    }

    suspend fun getNoteInfo(noteInfo: NoteInfo): Result<NoteInfo> {
        val runHttpTryData = requestWithTimeout("getNoteInfo") {
            generalService.getNoteInfo(noteInfo)
        }
        if (runHttpTryData.isFailure) {
            return Result.failure(runHttpTryData.exceptionOrNull()!!)
        }
        // A successful call with no body is reported as "note does not exist" rather than as an
        // empty success.
        val info = runHttpTryData.getOrNull()
            ?: return Result.failure(ApiException(CompatUtils.getStringRes(R.string.notes_do_not_exist_65d007)))
        return Result.success(info.toNoteInfo("details"))
    }

    suspend fun elneZoTodo(id: String): Result<NoteInfo> {
        val runHttpTryData = requestWithTimeout("saveElneZoTitle") {
            generalService.elneZoTodo(id)
        }
        if (runHttpTryData.isFailure) {
            return Result.failure(runHttpTryData.exceptionOrNull()!!)
        }
        val info = runHttpTryData.getOrNull()
            ?: return Result.failure(ApiException(""))
        return Result.success(info.toNoteInfo("details"))
    }

    suspend fun elneZoTrans(id: String, targetLangCode: String): Result<NoteInfo> {
        val runHttpTryData = requestWithTimeout("elneZoTrans") {
            generalService.elneZoTrans(id, targetLangCode)
        }
        if (runHttpTryData.isFailure) {
            return Result.failure(runHttpTryData.exceptionOrNull()!!)
        }
        val info = runHttpTryData.getOrNull()
            ?: return Result.failure(ApiException(""))
        return Result.success(info.toNoteInfo("details"))
    }

    suspend fun offlineNoteTrans(id: String, targetLan: String): Result<NoteInfo> {
        val runHttpTryData = requestWithTimeout {
            // The request body uses the keys "noteId" and "toLang". Renaming them changes what the
            // server receives.
            generalService.offlineNoteTrans(mapOf("noteId" to id, "toLang" to targetLan))
        }
        if (runHttpTryData.isFailure) {
            return Result.failure(runHttpTryData.exceptionOrNull()!!)
        }
        val info = runHttpTryData.getOrNull()
            ?: return Result.failure(ApiException(CompatUtils.getStringRes(R.string.translation_failed_032ee1)))
        return Result.success(info.toNoteInfo("details"))
    }

    suspend fun rightsUser(
        @ReportUserEvent type: String,
        type1: SceneType,
        requestId: String,
        num: Int,
        reportFrequency: Long
    ) = requestWithTimeout("rightsUser") {
        generalService.rightsUser(type, type1, requestId, num, reportFrequency)
    }

    suspend fun sts(type: String) = requestWithTimeout("sts") {
        generalService.sts(type)
    }

    /**
     * An empty objectKey fails at once without a network call.
     */
    suspend fun down(objectKey: String,type: Int = -1) = if(objectKey.isEmpty()){
        Result.failure(ApiException(CompatUtils.getStringRes(R.string.objectkey_is_empty_9191cd)))
    }else{
        requestWithTimeout("down") {
            generalService.down(objectKey,type)
        }
    }

    suspend fun submitNote(wsAppKey: String,
                           wsId: String,
                           noteNetId: String,
                           noteId: String, createTime: String) = requestWithTimeout("submitNote") {
        generalService.submitNote(
            wsAppKey,
            wsId,
            noteNetId,
            noteId,
            createTime
        )
    }

    suspend fun noteName(noteId: String, name: String) = requestWithTimeout("noteChangeName") {
        generalService.noteName(noteId, name)
    }

    suspend fun noteCheck(ids: List<String>) = requestWithTimeout("noteCheck") {
        generalService.noteCheck(ids)
    }

    /**
     * Server deletion happens first, and local deletion only follows if it succeeds, so a failed
     * server call leaves every note in the list on the device.
     */
    suspend fun delNote(noteInfo: List<NoteInfo>) : Result<Any>  {
        val any = try {
            // Only notes that already have a cloud id need a server-side delete
            val list = ArrayList<Pair<String, String>>()
            // The pairs are (noteId, noteNetId). Notes with a null or empty noteNetId exist only
            // locally, so they are left out of the server request.
            noteInfo.forEach { itStr ->
                if (!itStr.noteNetId.isNullOrEmpty()) {
                    list.add(Pair(itStr.noteId, itStr.noteNetId))
                }
            }
            // If no note has a cloud id, no request is sent and all notes are deleted locally at
            // once. An empty input list also takes this path and succeeds.
            var delRes = list.isEmpty()

            if (!delRes) {
                delRes = requestWithTimeout("delNote") { generalService.delNote(list) }.isSuccess
            }

            if (delRes) {
                // This removes every note passed in, not only the ones sent to the server.
                noteInfo.forEach {
                    ServiceHub.getNote().deleteNote(it)
                }
            } else {
                return Result.failure(AppException(CompatUtils.getStringRes(R.string.delete_note_failed_506cc1)))
            }
            Result.success("")
        } catch (e: Exception) {
            e.printStackTrace()
            Result.success("")
        }
        return any
    }

}
