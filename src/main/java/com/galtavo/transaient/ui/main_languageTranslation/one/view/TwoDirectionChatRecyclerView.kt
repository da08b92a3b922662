/*
 * Shows a two-sided translation chat as a list that fills from the bottom. Each chat entry goes to
 * a left or right bubble by comparing its role with the adapter's mode, and a setting entry sits
 * in the adapter footer after the chat entries. Streaming speech results come in through
 * updateTranslateResult, which writes them into that footer entry and then either redraws its
 * visible view directly or rebinds the last adapter position. onRecordStateChanged stores each new
 * record state on the adapter, stops playback and rebinds on certain mode/state pairs, and, when
 * the local side's state ends, publishes the newest note detail as an insert action. playAudio
 * only acts while the adapter state is a TypedState, and hasItemWithId keeps entry ids from
 * repeating.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import app.reflect.CompatUtils
import app.phonetic.InsertChatItemAction
import app.translate.chat.ChatRole
import app.translate.chat.PausedState
import app.translate.chat.PlayingState
import app.state.IdleState
import app.state.ReadyState
import app.state.TimedState
import app.state.TypedState
import app.insets.showToast
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import f8.LeftBubbleBinder
import f8.RightBubbleBinder
import f8.RightSettingBinder
import app.translation.ui.TwoDirectionChatItemHandler
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class TwoDirectionChatRecyclerView(context: Context, attrs: AttributeSet?) :
    OneRecyclerView(context, attrs) {

    /**
     * Last TimedState handed to updateTranslateResult, which overwrites it whenever a different
     * one arrives.
     */
    var recordState: TimedState? = null

    init {
        // Each bubble binder gets its own handler built with this view; the right bubble's handler
        // takes 1 and the left bubble's takes 0.
        val detailsItemView = RightBubbleBinder(TwoDirectionChatItemHandler(this, 1))
        val translateItemView = LeftBubbleBinder(TwoDirectionChatItemHandler(this, 0))

        // The linker returns an index into the to(...) list. An entry whose role equals the
        // adapter mode gets 0, the left bubble, and any other role gets 1, the right bubble. For
        // example, mode 2 and role 1 gives 1, a right bubble.
        mAdapter
            .register(TranslateChatItem::class.java)
            .to(translateItemView as ItemViewBinder<TranslateChatItem, *>, detailsItemView as ItemViewBinder<TranslateChatItem, *>)
            .withLinker { _, item -> if (item.role == mAdapter.mode) 0 else 1 }

        // Tapping the setting entry opens the phonetic language dialog for the tapped index; the
        // cast assumes this view's context resolves to a FragmentActivity.
        mAdapter.register(
            TranslateChatRightSettingItem::class.java,
            RightSettingBinder { index ->
                showPhoneticLanguageDialog((ActivityUtils.getActivityByContext(context) as FragmentActivity).supportFragmentManager, index, false)
            }
        )

        adapter = mAdapter

        val layoutManager = LinearLayoutManager(context)
        // Anchors content to the bottom, so a short conversation sits just above the input area
        // instead of at the top.
        layoutManager.stackFromEnd = true
        // With no item animator, the frequent notifyItemChanged calls from streaming and state
        // changes rebind without change animations.
        itemAnimator = null
        setLayoutManager(layoutManager)
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The first position gets no top gap and every other position gets 20pt. Only the
                // last adapter position, which includes footer entries, gets a 20pt bottom gap.
                // With 5 positions, position 4 gets 20pt above and 20pt below.
                val itemPosition: Int = parent.getChildAdapterPosition(view)
                if (itemPosition == 0) {
                    outRect.top = AdaptScreenUtils.pt2Px(0f)
                } else {
                    outRect.top = AdaptScreenUtils.pt2Px(20f)
                }

                if (itemPosition == mAdapter.itemCount - 1) {
                    outRect.bottom = AdaptScreenUtils.pt2Px(20f)
                } else {
                    outRect.bottom = AdaptScreenUtils.pt2Px(0f)
                }
            }
        })
    }

    // 描述：流式转换结果
    fun updateTranslateResult(
        result: StreamSpeechResultBeanVm,
        channel: Int,
        recordState: TimedState?
    ) {

        if (recordState != this.recordState) {
            this.recordState = recordState
        }
        result.yyfyContentResult
        result.yyfyTranResult
        // settingIndex counts within the footer list only. Its adapter position is found by adding
        // the number of chat entries, so with 3 chat entries and the setting at footer index 0 the
        // lookup uses position 3.
        val settingIndex = mAdapter.footer.items.indexOfFirst { it is TranslateChatRightSettingItem }
        if (settingIndex != -1) {
            (mAdapter.footer.items.getOrNull(settingIndex) as? TranslateChatRightSettingItem)?.also {
                it.content = result.tscyContentResult
                it.translateContent = result.tscyTranResult

                val findViewHolderForAdapterPosition =
                    findViewHolderForAdapterPosition(mAdapter.items.size + settingIndex)
                // Non-null only when that position currently has an attached holder whose itemView
                // is a OneSoundRecordingView.
                val view =
                    findViewHolderForAdapterPosition?.itemView as? OneSoundRecordingView

                // 设置项视图不可见时刷新最后一项
                view?.apply {
                    // The channel and the record state together choose which stream field is
                    // shown. Channel 1 with IdleState shows the content result and otherwise the
                    // translation; channel 2 reverses this. Any other channel value only updates
                    // the footer fields. Mode 1 passes the origin language and other modes pass
                    // the target language.
                    when (channel) {
                        1 -> {
                            val resultStr =
                                if (recordState is IdleState) result.yyfyContentResult
                                else result.yyfyTranResult
                            this.showContent(resultStr, if (mAdapter.mode == 1) mAdapter.request?.originLanguage else mAdapter.request?.targetLanguage)
                        }

                        2 -> {
                            val resultStr =
                                if (recordState is IdleState) result.yyfyTranResult
                                else result.yyfyContentResult
                            this.showContent(resultStr, if (mAdapter.mode == 1) mAdapter.request?.originLanguage else mAdapter.request?.targetLanguage)
                        }
                    }
                } ?: mAdapter.notifyItemChanged(mAdapter.itemCount - 1)
            }
        }
    }

    /**
     * Adds a footer entry and redraws the whole list; updateTranslateResult later writes only into
     * the first setting entry it finds in the footer.
     */
    fun addSettingItem(details: String, translate: String) {
        mAdapter.addFooter(
            TranslateChatRightSettingItem(details, translate)
        )
        mAdapter.notifyDataSetChanged()
    }

    /**
     * An entry whose id is already present is dropped. Otherwise a copied list with the entry
     * added replaces the adapter's list, and the insertion is reported at the old size, e.g.
     * position 4 when there were 4 entries. The scroll is posted so it runs after the insertion
     * has been laid out.
     */
    fun appendItem(data: TranslateChatItem) {
        if (hasItemWithId(data.id)) return
        val oldSize = mAdapter.items.size
        mAdapter.items = ArrayList(mAdapter.items).also { it.add(data) }
        mAdapter.notifyItemInserted(oldSize)
        post { scrollToPosition(mAdapter.itemCount - 1) }
    }

    // 描述：添加项 播放停止
    fun playAudio(it: TranslateChatItem) {
        // This local adapter shadows the inherited mAdapter for the rest of the method.
        val mAdapter = adapter as TranslateChatAdapter
        if (mAdapter.state !is TypedState) {
            return
        }
        val playState = mAdapter.updateEvent

        val role = mAdapter.mode
        Log.e("playPlay", "mAdapter.mode=$role  it.role=${it.role}")

        // When the tapped entry's role matches the adapter mode, its own content is used;
        // otherwise its translation is used.
        val mTheOriginalAudioUrl: String? =
            if (role == it.role) it.theOriginalAudioUrl else it.translationAudioUrl
        val mToBePlayedText: String? = if (role == it.role) it.content else it.translation

        // Picks the synthesis language. In mode 1, role 2 gives the target language and any other
        // role the origin language. In mode 2, role 1 gives the origin language and any other role
        // the target language. Any other mode gives the target language.
        val targetLang: String? = if (mAdapter.mode == 1) {
            if (it.role == 2) {
                mAdapter.request?.targetLanguage?.langCode
            } else {
                mAdapter.request?.originLanguage?.langCode
            }
        } else if (mAdapter.mode == 2) {
            if (it.role == 1) {
                mAdapter.request?.originLanguage?.langCode
            } else {
                mAdapter.request?.targetLanguage?.langCode
            }
        } else {
            mAdapter.request?.targetLanguage?.langCode
        }

        // 点击的是正在播放（或准备播放）的同一条目：同侧再次点击即停止并返回
        if (playState != null && (playState is PlayingState || playState is PausedState)) {
            // The state's role is compared with the current mode. If they match, ChatRole is
            // posted to reset playback; a playing state is stopped in either case.
            if (TextUtils.equals(playState.item?.id, it.id)) {
                var isSameRole = true
                if (role == ((playState as? PlayingState)?.role ?: (playState as? PausedState)?.role)) {
                    mAdapter.request?.postChatEvent(
                        ChatRole
                    )
                } else {
                    isSameRole = false
                }

                if (playState is PlayingState) {
                    mPlayer?.stopAsync()
                }

                // Returns only when both the mode and the bubble role match the current state; any
                // other re-tap falls through and synthesizes the tapped entry.
                if (isSameRole && playState.item?.role == it.role) {
                    return
                }
            }
        }

        Log.e("playPlay", "1")
        if (!TextUtils.isEmpty(mToBePlayedText)) {
            Log.e("playPlay", "3")
            // A null language skips synthesis without posting any event.
            if (targetLang != null) {
                // playRole is the adapter mode unless there is a request, the text is the
                // translation, and the translation model is PhoneToEarphones; only then is the
                // entry's own role used.
                val playRole = if (mAdapter.request != null) {
                    if (mToBePlayedText == it.content ||
                        ServiceHub.getCacheInterface().getLanguageTranslationModel() != PhoneticTranslationModel.PhoneToEarphones
                    ) role else it.role
                } else {
                    role
                }

                val chatAdapter = adapter as TranslateChatAdapter
                chatAdapter.request?.postChatEvent(
                    PausedState(it, role)
                )
                // A true result means synthesis started and the PausedState posted above stays.
                // Each attempt takes a fresh counter value.
                mAdapter.request?.let { handler ->
                    if (handler.sendYyhcMessage(it.id, playRole, mToBePlayedText!!, targetLang, handler.requestCounter.incrementAndGet())) {
                        return
                    }
                }
                // 合成未开始时恢复默认播放状态
                mAdapter.request?.postChatEvent(
                    ChatRole
                )
            }

        } else {
            Log.e("playPlay", "没有文本内容不能进行语言合成")
        }

    }

    // 描述：点击录音按钮
    fun onRecordStateChanged(
        it: TimedState,
        autoBroadcastEvent: ((TranslateChatItem) -> Unit)?
    ) {

        // The previous state is captured before being overwritten, because the note-insertion
        // check below depends on it.
        val oldState = mAdapter.state
        mAdapter.state = it

        // IdleState in mode 1 and ReadyState in mode 2 both stop playback and reset the chat
        // event.
        if (it is IdleState && mAdapter.mode == 1) {
            mAdapter.request?.stopPlayback()
            mAdapter.request?.postChatEvent(ChatRole)
        }
        if (it is ReadyState && mAdapter.mode == 2) {
            mAdapter.request?.stopPlayback()
            mAdapter.request?.postChatEvent(ChatRole)
        }

        if (it is ReadyState && mAdapter.mode == 2) {
            mAdapter.notifyItemChanged(mAdapter.itemCount - 1)
        }

        if (it is IdleState && mAdapter.mode == 1) {
            mAdapter.notifyItemChanged(mAdapter.itemCount - 1)
        }

        // These rebinds target the last adapter position; for a TypedState this happens only when
        // its type equals the mode.
        if (it is TypedState && it.type == mAdapter.mode) {
            mAdapter.notifyItemChanged(mAdapter.itemCount - 1)
        }

        // 本侧录音结束：把最新的笔记条目加入聊天列表
        if (oldState !is TypedState &&
            (oldState is ReadyState && mAdapter.mode == 2 || oldState is IdleState && mAdapter.mode == 1)
        ) {
            // The gap from the previous state's timestamp to now is checked first: 250 ms shows
            // the toast and returns before any entry is built, while 300 ms or more continues.
            oldState?.also { old ->
                // 录音时长少于 300ms 时只提示
                if (System.currentTimeMillis() - old.timestamp < 300) {
                    showToast(
                        String.format(
                            CompatUtils.getStringRes(R.string.the_minimum_recording_time_cannot_be_less_than_s),
                            300
                        )
                    )
                    return
                }

                // With no note view model, nothing is inserted.
                StarrySky.getNoteVm()?.also { vm ->

                    if (vm.noteInfo.noteInfoItemDetails?.isEmpty() != true) {
                        val item = vm.noteInfo.noteInfoItemDetails.lastOrNull()
                        if (!item?.details.isNullOrEmpty()) {
                            val details = vm.noteInfo.noteInfoItemDetails.lastOrNull()

                            if (details != null) {
                                if (!TextUtils.isEmpty(details.details)) {
                                    // A right-role detail in mode 2 shows its details, and a
                                    // right-role detail in other modes shows its translation. Any
                                    // other role shows the translation in mode 2 and the details
                                    // otherwise.
                                    val content: String
                                    if (details.isRightRole() &&
                                        mAdapter.mode == 2
                                    ) {
                                        content = details.details ?: ""
                                    } else if (details.isRightRole()) {
                                        content = details.translation ?: ""
                                    } else if (mAdapter.mode == 2) {
                                        content = details.translation ?: ""
                                    } else {
                                        content = details.details ?: ""
                                    }

                                    val data =
                                        TranslateChatItem(content, details.translation, details.time)

                                    data.noteId = details.noteId
                                    // The chat entry takes the note detail's id, so the duplicate
                                    // check below can spot a detail that was already inserted.
                                    data.id = details.noteItemDetailsId
                                    data.role = details.role

                                    data.theOriginalAudioUrl = details.audioLocalPath
                                    data.translationAudioUrl = details.targetAudioLocalPath

                                    // 已有相同 ID 的条目则不插入
                                    if (hasItemWithId(data.id)) return
                                    // The entry is published as an insert action on the request's
                                    // LiveData instead of being added here, and the auto-broadcast
                                    // callback then receives the same entry.
                                    mAdapter.wayRequest?.liveData?.value =
                                        InsertChatItemAction(data)

                                    autoBroadcastEvent?.invoke(
                                        data
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty id never matches, so it always yields false. Every item is cast to
     * TranslateChatItem.
     */
    fun hasItemWithId(id: String?): Boolean {
        mAdapter.items.forEach {
            val item = it as TranslateChatItem
            if (!TextUtils.isEmpty(id) && TextUtils.equals(item.id, id)) {
                return true
            }
        }
        return false
    }

    /**
     * Replaces the whole list and redraws it without scrolling or checking for duplicates.
     */
    fun setItemData(data: List<TranslateChatItem>) {
        mAdapter.items = data
        mAdapter.notifyDataSetChanged()
        return
    }
}
