/*
 * Drives the note-based AI chat flow. handleNote parses notes from an Android Intent and creates a
 * server conversation. It then either loads existing history or builds a ChatNoteFunVm and passes
 * it to tryAgain. tryAgain marks every note Waiting, then exports and uploads each note in order,
 * posting per-item status through mChatRequest, and finally calls ss. onRequestAgain builds a
 * fresh ChatNoteFunVm from an earlier one and calls ss without exporting or uploading. mPicJob
 * keeps the latest launched job so requestChatDiscontinue can cancel it together with
 * mOSSAsyncTask.
 */
package com.galtavo.transaient.ui.chat.chat

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.galtavo.entity.ann.AiConversationType
import com.galtavo.entity.ann.AiSkillType
import com.galtavo.entity.ann.toStringFunMsg
import com.galtavo.entity.chat.MessageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.funs.record.service.processor.getAllNoteContent
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.BaseChatVm
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.bean.NoteInfoItem
import com.galtavo.transaient.ui.page.PageErrorStateType
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

class ElneZoInterfaceImpl(
    mChatRequest: ChatRequest
) : BaseChatImpl(mChatRequest) {
    /**
     * Returns true unconditionally for every instance.
     */
    override fun reportFileInformation(): Boolean = true

    /**
     * Only the most recently launched job is kept; launching again replaces the reference, so
     * requestChatDiscontinue cancels just that one.
     */
    private var mPicJob: Job? = null

    /**
     * The item is changed in place before posting, so the NoticeItemUploadStatus carries the same
     * object whose state was just set.
     */
    private fun updateState(
        id: String,
        index: Int,
        it: NoteInfoItem,
        state: ChatUploadState
    ) {
        it.mChatUploadState = state
        mChatRequest.openPostResult(ChatIntent.NoticeItemUploadStatus(id, index, it))
    }

    @Suppress("KotlinConstantConditions")
    fun handleNote(intent: ChatIntent.RequestInitEvent) {
        val mAiConversationType = intent.mAiConversationType
        val skillType = intent.skillType
        mChatRequest.showLoading()
        // Any failure thrown in the block, including the rethrown conversation and detail errors,
        // becomes a page error. With isOutLog the raw exception message is shown; otherwise a
        // generic translated text is shown. NoticeItemUploadEnd is then posted so the upload UI
        // stops.
        mPicJob = mChatRequest.viewModelScope.launchTry(CoroutineExceptionHandler { _, error ->
            val showMessage = if (ProviderApplicationInfo.isOutLog) {
                error.message ?: TranslateExt.getTranslate(R.string.unknown_error_974e74)
            } else {
                TranslateExt.getTranslate(R.string.error_occurred_1fd995)
            }
            mChatRequest.showError(
                PageErrorStateType.ERROR_DEAFULT(
                    showMessage
                )
            )
            mChatRequest.openPostResult(ChatIntent.NoticeItemUploadEnd)
        }) {
            // A missing, empty or unparsable "data" extra, and a JSON null, all collapse to an
            // empty list that the check below reports instead of throwing.
            val value = try {
                val dataListJson = intent.intent.getStringExtra("data") ?: ""
                if (TextUtils.isEmpty(dataListJson)) {
                    emptyList()
                } else {
                    GsonHelper.gson.fromJson<List<NoteInfo>>(
                        dataListJson,
                        object : TypeToken<List<NoteInfo>>() {}.type
                    ) ?: emptyList()
                }
            } catch (e: Exception) {
                emptyList()
            }
            if (value.isEmpty()) {
                mChatRequest.showError(
                    PageErrorStateType.ERROR_DEAFULT(
                        TranslateExt.getTranslate(R.string.note_data_exception_031625)
                    )
                )
                return@launchTry
            }
            // Every note starts as Waiting with an empty path; tryAgain fills in the path after
            // export.
            val fileList = value.map {
                NoteInfoItem(it, "").apply {
                    this.mChatUploadState = ChatUploadState.Waiting
                }
            }
            val dataIds = fileList.map { it.noteInfo.noteNetId }
            // The list is non-empty here, so the title is the first note's name. Example: notes A
            // and B create one conversation titled with A's name and carrying both noteNetIds.
            val conversation = ServiceHub.getHttp().chat().createConversation(
                mAiConversationType,
                dataIds,
                fileList.getOrNull(0)?.noteInfo?.noteName,
                ""
            )
            // Rethrowing hands the failure to the handler above; the !! relies on isFailure
            // implying an exception is present.
            if (conversation.isFailure) throw conversation.exceptionOrNull()!!
            mChatRequest.ai_conversationId = conversation.getOrNull()!!.conversationId
            val mAiConversationId: String = mChatRequest.ai_conversationId ?: ""
            // Fetched right after creation to learn whether the server already holds messages for
            // this conversation.
            val detail = ServiceHub.getHttp().chat().conversation(
                mAiConversationId
            )
            if (detail.isFailure) throw detail.exceptionOrNull()!!
            // When history exists, the stored messages are loaded instead of uploading the notes
            // again, and the upload UI is told it has ended.
            if (detail.getOrNull()?.hasHistory == true) {
                getHistory(mAiConversationType)
                mChatRequest.openPostResult(ChatIntent.NoticeItemUploadEnd)
                return@launchTry
            }
            val mChatNoteFunVm = ChatNoteFunVm(
                MessageBean.create(),
                fileList
            ).apply {
                this.dataIds = dataIds
            }
            // Picks the first configured skill whose type matches; a null config or no match falls
            // back to the toStringFunMsg text and an empty icon.
            val chatSkill = with(ServiceHub.getConfiguration().global(true).chatSkill) {
                this?.filter {
                    it.type == skillType
                }?.getOrNull(0)
            }
            val tagTitle1 = chatSkill?.tagTitle ?: toStringFunMsg(intent.skillType)
            val tagIcon1 = chatSkill?.tagIcon ?: ""
            mChatNoteFunVm.apply {
                problem = tagTitle1
                icon = tagIcon1
                type = mAiConversationType
                this.skillType = skillType
            }
            // The initial event is reposted carrying the single new view model, so the UI can show
            // it before any upload starts.
            intent.listData = ArrayList<BaseChatVm>().apply {
                this.add(mChatNoteFunVm)
            }
            mChatRequest.openPostResult(intent)
            // Runs inside the launched job, so cancelling mPicJob also stops the uploads.
            tryAgain(mChatNoteFunVm)
        }
    }

    fun <S : BaseChatVm> onRequestAgain(
        @AiConversationType aiConversationType: Int,
        @AiSkillType skillType: Int,
        intent: ChatIntent.RequestAgain<S>
    ) {
        // Only a ChatVm whose askChatVm is a ChatNoteFunVm can be resent; anything else is only
        // logged.
        val vm = (intent.baseChatVm as? ChatVm)?.askChatVm
        if (vm is ChatNoteFunVm) {
            // A new MessageBean gives the retry its own message while reusing the same note items
            // with their current states and paths.
            val mChatNoteFunVm = ChatNoteFunVm(
                MessageBean.create(),
                vm.data
            )
            mChatNoteFunVm.problem = vm.problem
            val dataIds = vm.data.map { it.noteInfo.noteNetId }
            mChatNoteFunVm.dataIds = dataIds
            // The blank Intent carries no data; the event only serves to post the new view model
            // to the UI.
            val init = ChatIntent.RequestInitEvent(
                aiConversationType,
                skillType,
                Intent()
            )
            init.listData = ArrayList<BaseChatVm>().apply {
                add(mChatNoteFunVm)
            }
            mChatRequest.openPostResult(init)
            // Goes straight to ss, reusing what the earlier request already exported and uploaded.
            mPicJob = mChatRequest.viewModelScope.launchTry {
                ss(
                    aiConversationType,
                    skillType,
                    mChatNoteFunVm
                )
            }
        } else {
            Log.e(
                "ssssssssss",
                "2  vm=${vm}  intent.baseChatVm=${intent.baseChatVm}"
            )
        }
    }

    /**
     * Either reference may be null when nothing is running, so both are cancelled through safe
     * calls.
     */
    fun requestChatDiscontinue() {
        mPicJob?.cancel()
        mOSSAsyncTask?.cancel()
    }

    suspend fun tryAgain(mChatNoteFunVm: ChatNoteFunVm) {
        // coroutineScope lets a failed upload end the whole loop through return@coroutineScope.
        coroutineScope {
            var i = 0
            // All items are reset to Waiting and announced first, so a retry clears earlier Failed
            // states before any work starts.
            mChatNoteFunVm.data.forEachIndexed<NoteInfoItem>(
                action = { index, it ->
                    it.mChatUploadState = ChatUploadState.Waiting
                    updateState(
                        mChatNoteFunVm.id,
                        index,
                        it,
                        it.mChatUploadState
                    )
                }
            )
            val aiConversationType = mChatNoteFunVm.type
            mChatRequest.showSuccess()
            // Items are handled one at a time in list order, and i stays equal to the position
            // sent in each status update.
            while (i < mChatNoteFunVm.data.size) {
                val it = mChatNoteFunVm.data[i]
                val textContent = getAllNoteContent(it.noteInfo)
                val file = ServiceHub.getFile().exportFile(it.noteInfo, textContent)
                // A null or missing export marks only this item Failed, and the loop moves on.
                // Example: of three notes, if the second fails to export, the first and third
                // still upload and ss still runs.
                if (file != null && file.exists()) {
                    it.path = file.absolutePath
                    try {
                        // upload is awaited here, so the next note starts only after this one
                        // finishes.
                        upload(
                            file.absolutePath,
                            i,
                            mChatNoteFunVm,
                            it
                        )
                    } catch (e: Exception) {
                        // A failed upload stops the whole request without sending the chat
                        e.printStackTrace()
                        updateState(
                            mChatNoteFunVm.id,
                            i,
                            it,
                            ChatUploadState.Failed(e.message ?: getString(R.string.upload_fail))
                        )
                        // Besides the item's own Failed state, the whole chat is moved to the
                        // Error event.
                        mChatRequest.updateChatState(ChatEvent.Error)
                        return@coroutineScope
                    }
                } else {
                    updateState(
                        mChatNoteFunVm.id,
                        i,
                        it,
                        ChatUploadState.Failed(TranslateExt.getTranslate(R.string.export_text_failed_0a6bcb))
                    )
                }
                i++
            }
            // Reached only when no upload threw; export failures do not prevent it.
            ss(
                aiConversationType,
                mChatNoteFunVm.skillType,
                mChatNoteFunVm
            )
        }
    }
}
