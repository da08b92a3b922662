/*
 * Starts a chat over notes passed in the intent's "data" extra as a JSON list. It creates a server
 * conversation for the notes' net ids, then either loads that conversation's history or builds a
 * ChatNoteFunVm, posts it through the chat params, and exports and uploads every note. Failures of
 * the two HTTP calls escape through getOrThrow.
 */
package chat.note

import android.text.TextUtils
import app.reflect.CompatUtils
import com.galtavo.entity.ann.toStringFunMsg
import com.galtavo.entity.chat.MessageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.NoteInfoItem
import app.loadstate.ErrorInfo
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.coroutineScope

internal suspend fun startNoteChat(
    chatParams: InitEventRequest,
    uploadChatRequest: NoteUploadChatRequest,
    uploadType: Int,
    skillType: Int,
) {
    // Parse errors, a missing extra and a JSON null all become an empty list, so the single check
    // below covers every one of them.
    val noteInfos = try {
        val valueJson = chatParams.intent.getStringExtra("data").orEmpty()
        if (TextUtils.isEmpty(valueJson)) {
            emptyList()
        } else {
            GsonHelper.gson.fromJson<List<NoteInfo>>(
                valueJson,
                object : TypeToken<List<NoteInfo>>() {}.type
            ) ?: emptyList()
        }
    } catch (e: Exception) {
        emptyList()
    }

    if (noteInfos.isEmpty()) {
        uploadChatRequest.chatRequest.showError(ErrorInfo(CompatUtils.getStringRes(R.string.note_data_exception_031625), null, null))
        return
    }

    val nodeFileIs = noteInfos.map {
        NoteInfoItem(it, "").also { item ->
            item.mChatUploadState = ChatUploadState.Waiting
        }
    }
    val fileIds = nodeFileIs.map {
        it.noteInfo.noteNetId
    }
    val noteTitle = nodeFileIs.firstOrNull()?.noteInfo?.noteName
    val createdBean = ServiceHub.http.chat()
        .createConversation(uploadType, fileIds, noteTitle, "")
        .getOrThrow()
    // A null createdBean throws here, and the conversation id stored on the chat request is what
    // the next request fetches.
    uploadChatRequest.chatRequest.aiConversationId = createdBean!!.conversationId
    val conversationBean = ServiceHub.http.chat()
        .conversation(uploadChatRequest.chatRequest.aiConversationId.orEmpty())
        .getOrThrow()
    // With prior history, the old messages are loaded and EmptyResult is posted, so no new export
    // or upload starts.
    if (conversationBean?.hasHistory == true) {
        uploadChatRequest.loadHistory(uploadType, null)
        uploadChatRequest.chatRequest.postResult(EmptyResult.INSTANCE)
    } else {
        val funVm = ChatNoteFunVm(
            MessageBean.create(),
            nodeFileIs
        )
        funVm.dataIds = fileIds
        val global = ServiceHub.configuration.global(true)
        // The first global chat skill with this skillType supplies the title and icon; otherwise
        // the title comes from chatParams.skillType and the icon stays empty.
        var chatSkill = global?.chatSkill?.filter { it.type == skillType }?.firstOrNull()
        val title = chatSkill?.tagTitle ?: chatParams.skillType.toStringFunMsg()
        val icon = chatSkill?.tagIcon ?: ""
        funVm.problem = title

        funVm.icon = icon

        funVm.type = uploadType
        funVm.skillType = skillType
        chatParams.images = arrayListOf(funVm)
        uploadChatRequest.chatRequest.postResult(chatParams)
        // Returns only after exportNoteUploads and any work it starts in this scope have finished.
        coroutineScope {
            uploadChatRequest.exportNoteUploads(funVm, this)
        }
    }
}
