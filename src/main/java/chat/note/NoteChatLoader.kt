/*
 * Parses a JSON list of notes from the owner's intent "data" extra, makes sure each note has a
 * server id, and opens a chat conversation over those ids. Local notes go through the upload queue
 * and others are synced, in list order. A conversation with no history gets a note-function
 * message posted and then an export run. One that has history has its history loaded instead.
 * Empty or unparseable input shows an error and stops; failures after parsing are not caught here.
 */
package chat.note

import android.text.TextUtils
import app.loadstate.ErrorInfo
import app.reflect.CompatUtils
import app.note.upload.NoteSynchronizer
import app.note.upload.UploadManager
import com.galtavo.entity.ann.toStringFunMsg
import com.galtavo.entity.chat.MessageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.NoteInfoItem
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.coroutineScope

/**
 * 加载笔记型聊天：解析笔记列表、上传准备、创建会话。
 */
class NoteChatLoader(
    private val owner: InitEventRequest,
    private val viewModel: ChatResendRequest,
    private val conversationType: Int,
    private val initialSkillType: Int
) {

    /** 执行：解析笔记、上传、创建会话后发布结果 */
    suspend fun load() {
        // Stays empty unless parsing yields a non-null list, so bad JSON and a missing extra both
        // reach the error branch.
        var notes: List<NoteInfo> = emptyList()
        try {
            val data = (owner.intent.getStringExtra("data") ?: EMPTY)
                .let { if (TextUtils.isEmpty(it)) EMPTY else it }
            if (!TextUtils.isEmpty(data)) {
                // Gson can return null for a literal "null" payload; the safe call keeps notes
                // empty in that case.
                GsonHelper.gson.fromJson<List<NoteInfo>?>(
                    data,
                    object : TypeToken<List<NoteInfo>>() {}.type
                )?.let { notes = it }
            }
        } catch (e: Exception) {
            // 解析失败时按空列表处理
        }

        // An empty JSON array "[]" also ends here, same as a parse failure.
        if (notes.isEmpty()) {
            viewModel.chatRequest.showError(
                ErrorInfo(CompatUtils.getStringRes(R.string.note_data_exception_031625), null, null)
            )
            return
        }

        // Every item starts in Waiting with an empty path.
        val items = notes.map {
            NoteInfoItem(noteInfo = it, path = "").apply {
                mChatUploadState = ChatUploadState.Waiting
            }
        }

        // The copy holds the same item objects, so the noteInfo replacements below are visible
        // through items too.
        val uploadedItems = ArrayList<NoteInfoItem>()
        uploadedItems.addAll(items)
        for (item in uploadedItems) {
            val info = item.noteInfo
            if (info.isLocalNote) {
                item.noteInfo = UploadManager.enqueue(info)
            } else {
                // 同步失败时抛出异常
                item.noteInfo = NoteSynchronizer.awaitNoteSync(info).getOrThrow()
            }
        }

        // Ids keep the input order; the first note's name becomes the conversation file name.
        val dataIds = uploadedItems.map { it.noteInfo.noteNetId }
        val conversation = ServiceHub.http.chat().let {
            it.createConversation(
                conversationType = conversationType,
                dataId = dataIds,
                fileName = uploadedItems.getOrNull(0)?.noteInfo?.noteName,
                conversationSubType = EMPTY
            )
        }.getOrThrow()
        // Throws if the create call produced a null conversation.
        viewModel.chatRequest.aiConversationId = conversation!!.conversationId
        val content = ServiceHub.http.chat()
            .conversation(viewModel.chatRequest.aiConversationId ?: EMPTY)
            .getOrThrow()
        // A null content is treated like no history, so it takes the new-conversation path.
        if (content == null || !content.hasHistory) {
            val fun1 = ChatNoteFunVm(MessageBean.create(), uploadedItems)
            fun1.dataIds = dataIds
            val chatSkill = ServiceHub.configuration.global(true)?.chatSkill
            // Takes the first configured skill whose type matches; with none, the title falls back
            // to the owner's skill type text and the icon to empty.
            val chatSkillInner = chatSkill?.filter { item -> item.type == initialSkillType }?.getOrNull(0)
            val forward = chatSkillInner?.tagTitle ?: owner.skillType.toStringFunMsg()
            fun1.problem = forward
            fun1.icon = chatSkillInner?.tagIcon ?: EMPTY
            fun1.type = conversationType
            fun1.skillType = initialSkillType
            owner.images = arrayListOf(fun1)
            // The result is posted before the export starts.
            viewModel.chatRequest.postResult(owner)
            // load does not return until coroutines started in this scope finish.
            coroutineScope {
                ExportNotesCoroutine(fun1, viewModel).run(this)
            }
        } else {
            // Existing history is loaded before the empty result is posted.
            viewModel.loadHistory(conversationType, null)
            viewModel.chatRequest.postResult(EmptyResult.INSTANCE)
        }
    }

    companion object {
        private const val EMPTY = ""
    }
}
