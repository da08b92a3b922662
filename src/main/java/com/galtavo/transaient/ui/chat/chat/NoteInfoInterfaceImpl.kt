/*
 * Starts a chat about one or more notes that arrive as JSON in an Intent extra. handleNote parses
 * the notes, uploads local ones or syncs remote ones so each has a network id, and then creates a
 * conversation. If the conversation has history it loads that history; otherwise it builds a
 * ChatNoteFunVm and passes it to tryAgain, which exports each note to a file and uploads it.
 * Progress for each item is posted through mChatRequest. mPicJob holds the launched coroutine so
 * that requestChatDiscontinue can cancel it together with mOSSAsyncTask.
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
import com.galtavo.transaient.funs.synchronous.SynchronousManager
import com.galtavo.transaient.funs.synchronous.UploadManger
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

class NoteInfoInterfaceImpl(mChatRequest: ChatRequest) : BaseChatImpl(mChatRequest) {
    override fun reportFileInformation(): Boolean = true

    /**
     * The state is written onto the item before posting, so the posted item already carries it; id
     * and position let the receiver find the row.
     */
    private fun updateState(id: String, position: Int, item: NoteInfoItem, state: ChatUploadState) {
        item.mChatUploadState = state
        mChatRequest.openPostResult(ChatIntent.NoticeItemUploadStatus(id, position, item))
    }

    /**
     * Either field may be null, and then nothing happens for it.
     */
    fun requestChatDiscontinue() {
        mPicJob?.cancel()
        mOSSAsyncTask?.cancel()
    }

    /**
     * Each call to handleNote or onRequestAgain overwrites this field, so requestChatDiscontinue
     * can cancel only the latest launch.
     */
    private var mPicJob: Job? = null

    fun handleNote(intent: ChatIntent.RequestInitEvent) {
        val mAiConversationType = intent.mAiConversationType
        // Picks the chatSkill entry below and is stored on the view model.
        val skillType = 2
        mChatRequest.showLoading()
        // Any uncaught failure, including each getOrThrow below, ends up here. The raw message is
        // shown only when isOutLog is true. NoticeItemUploadEnd is then posted so the UI stops
        // waiting for uploads.
        mPicJob = mChatRequest.viewModelScope.launchTry(CoroutineExceptionHandler { _, throwable ->
            val error = if (ProviderApplicationInfo.isOutLog())
                throwable.message ?: TranslateExt.getTranslate(R.string.unknown_error_974e74)
            else
                TranslateExt.getTranslate(R.string.error_occurred_1fd995)
            mChatRequest.showError(PageErrorStateType.ERROR_DEAFULT(error))
            mChatRequest.openPostResult(ChatIntent.NoticeItemUploadEnd)
        }) {
            //1.获得笔记信息
            val notes: List<NoteInfo> = try {
                // A missing extra, an empty string, JSON null and malformed JSON all give an empty
                // list, so each case reaches the note-data error below.
                val data = intent.intent.getStringExtra("data") ?: ""
                if (!TextUtils.isEmpty(data))
                    GsonHelper.getGson().fromJson<List<NoteInfo>?>(data, object : TypeToken<List<NoteInfo>?>() {}.type)
                        ?: listOf<NoteInfo>()
                else
                    listOf()
            } catch (e: Exception) {
                listOf()
            }
            if (notes.isEmpty()) {
                mChatRequest.showError(PageErrorStateType.ERROR_DEAFULT(TranslateExt.getTranslate(R.string.note_data_exception_031625)))
                // Returns without posting NoticeItemUploadEnd, so showError is the only signal.
                return@launchTry
            }
            val items = ArrayList(notes.map { NoteInfoItem(it, "").apply { mChatUploadState = ChatUploadState.Waiting } })
            // 2. 同步网络 ID
            items.forEach {
                // Runs one note at a time. If one sync fails, the whole launch is aborted and
                // earlier items keep their replaced noteInfo. The replacement matters because
                // noteNetId is read right after.
                it.noteInfo = if (it.noteInfo.isLocalNote()) UploadManger.addUpload(it.noteInfo) else SynchronousManager.syncNote(it.noteInfo).getOrThrow()
            }

            val dataIds = items.map { it.noteInfo.noteNetId }
            val title = items.getOrNull(0)?.noteInfo?.noteName
            // 3. 创建或获取会话 ID
            val conversation = ServiceHub
                .getHttp().chat()
                .createConversation(mAiConversationType, dataIds, title, "")
                .getOrThrow()
            // Stored on mChatRequest because the history request reads it back from there; a null
            // id is sent as an empty string.
            mChatRequest.ai_conversationId = conversation.conversationId
            // 4. 获取会话历史
            val resp = ServiceHub.getHttp().chat().conversation(mChatRequest.ai_conversationId ?: "").getOrThrow()
            // Both null and false take the upload branch.
            if (resp?.hasHistory == true) {
                getHistory(mAiConversationType)
                mChatRequest.openPostResult(ChatIntent.NoticeItemUploadEnd)
            } else {
                //无历史会话，走上传步骤
                val noteVm = ChatNoteFunVm(MessageBean.create(), items)
                noteVm.dataIds = dataIds
                // 5. 获取技能信息
                val global = ServiceHub.getConfiguration().global(true)
                val note = global.chatSkill
                    ?.filter { entity -> entity.type == skillType }
                    ?.getOrNull(0)
                // When no chatSkill entry has type 2, the title falls back to the message text
                // for skillType.
                val problem = note?.tagTitle ?: toStringFunMsg(skillType)
                val tagIcon = note?.tagIcon ?: ""
                noteVm.problem = problem
                noteVm.icon = tagIcon
                noteVm.type = mAiConversationType
                noteVm.skillType = skillType
                val list = ArrayList<ChatNoteFunVm>()
                list.add(noteVm)
                // The incoming intent is reused as the result, carrying a single-element list.
                intent.listData = list
                mChatRequest.openPostResult(intent)
                // This runs inside the same job, so cancelling mPicJob also stops exports and
                // uploads.
                tryAgain(noteVm)
            }
        }
    }

    //重试
    suspend fun tryAgain(mChatNoteFunVm: ChatNoteFunVm) {
        coroutineScope {
            val data = mChatNoteFunVm.data
            // A first pass resets every row to Waiting, so a retry shows all rows as pending
            // before any export starts.
            data.forEachIndexed { index, vM ->
                vM.mChatUploadState = ChatUploadState.Waiting
                updateState(mChatNoteFunVm.id, index, vM, vM.mChatUploadState)
            }
            val type = mChatNoteFunVm.type
            // Clears the loading state that handleNote set while the uploads are still running.
            mChatRequest.showSuccess()
            // A failed export marks only that item and moves on, but a thrown upload ends the
            // whole scope. Example with three notes: note 1's export fails and note 2's upload
            // throws. Notes 1 and 2 are marked Failed, note 3 stays Waiting, and ss is never
            // reached.
            data.forEachIndexed { index, item ->
                val file = ServiceHub.getFile().exportFile(item.noteInfo, item.noteInfo.getAllNoteContent())
                if (null == file || !file.exists()) {
                    updateState(
                        mChatNoteFunVm.id,
                        index,
                        item,
                        ChatUploadState.Failed(TranslateExt.getTranslate(R.string.export_text_failed_0a6bcb))
                    )
                } else {
                    // The path is set before the upload, so it stays on the item even when the
                    // upload throws.
                    item.path = file.absolutePath
                    try {
                        upload(file.absolutePath, index, mChatNoteFunVm, item)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        updateState(
                            mChatNoteFunVm.id,
                            index,
                            item,
                            ChatUploadState.Failed(e.message ?: getString(R.string.upload_fail))
                        )
                        mChatRequest.updateChatState(ChatEvent.Error)
                        return@coroutineScope
                    }
                }
            }
            // Reached when no upload threw, even if some exports failed; the skill type is passed
            // as the literal 2.
            ss(type, 2, mChatNoteFunVm)
        }
    }

    fun <S : BaseChatVm> onRequestAgain(
        @AiConversationType conversationType: Int,
        @AiSkillType skillType: Int,
        intent: ChatIntent.RequestAgain<S>,
    ) {
        // Proceeds only when the request holds a ChatVm whose askChatVm is a ChatNoteFunVm;
        // otherwise nothing is posted.
        val vm = (intent.baseChatVm as? ChatVm)?.askChatVm
        if (vm !is ChatNoteFunVm) {
            Log.e("ssssssssss", "2  vm=$vm  intent.baseChatVm=${intent.baseChatVm}")
            return
        }
        // Gets a fresh MessageBean but shares the same item list, so item states are shared with
        // the earlier view model. icon, type and skillType are not copied.
        val chatNoteFunVm = ChatNoteFunVm(MessageBean.create(), vm.data)
        chatNoteFunVm.problem = vm.problem
        chatNoteFunVm.dataIds = vm.data.map { it.noteInfo.noteNetId }
        intent.run {
            // The empty Intent only carries listData here; no extras are read from it.
            mChatRequest.openPostResult(ChatIntent.RequestInitEvent(conversationType, skillType, Intent()).apply {
                listData = arrayListOf(chatNoteFunVm)
            })
            // Calls ss directly without exporting or uploading again.
            mPicJob = mChatRequest.viewModelScope.launchTry {
                ss(conversationType, skillType, chatNoteFunVm)
            }
        }
    }
}
