/*
 * Shows a two-sided translation chat list whose chat items can be tapped to play speech, with a
 * footer settings item that shows live recognition and translation text. Chat items use one of two
 * binders, chosen by whether the item is a translation. changeState stores the speaking state on
 * the adapter and stops playback when the local side starts talking. When that side stops talking,
 * it builds a chat item from the newest note detail and inserts it. addData pushes streaming
 * results into the footer, and playItem picks audio, text and language by role before asking the
 * request object to synthesize speech. These paths share the adapter's role, its
 * mTranslateChatState and its mTranslateChatItemPlay.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galtavo.string.R
import com.galtavo.transaient.ext.pt
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.showToast
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.LanguageDataEvent
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.one.adapter.OneTranslateChatItemBottomLeftViewBinder
import com.galtavo.transaient.ui.main_languageTranslation.one.adapter.OneTranslateChatItemBottomRightViewBinder
import com.galtavo.transaient.ui.main_languageTranslation.one.adapter.OneTranslateSettingBottomViewBinder
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatItemPlay
import com.galtavo.transaient.ui.main_languageTranslation.two.ann.TranslateChatState
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm

/**
 * 带播放按钮的底部消息列表
 */
class OneBottomChatRecyclerView constructor(context: Context, attrs: AttributeSet? = null) :
    OneRecyclerView(context, attrs) {

    companion object {
        /**
         * Log tag used by the note checks in changeState.
         */
        private const val TAG: String = "DbOneBottom"
    }

    /**
     * The last state seen by addData; when a state arrives that is not equal to it, the live text
     * is cleared.
     */
    private var mLastTranslateChatState: TranslateChatState? = null

    /**
     * Latest streaming recognition and translation text; cleared by addData on a state change and
     * by changeState when the previous state was Normal.
     */
    private var realTimeAsrResult = ""
    private var realTimeTranResult = ""

    init {
        val itemViewBinder = OneTranslateChatItemBottomRightViewBinder {
            playItem(it)
        }

        // Both binders send taps to playItem. The linker picks index 1 (this binder) when
        // isTranslation is true and index 0 (the right binder) otherwise.
        val itemViewBinderReceive = OneTranslateChatItemBottomLeftViewBinder {
            playItem(it)
        }
        //已翻译的消息使用第二种样式
        mAdapter.register(TranslateChatItem::class.java)
            .to(itemViewBinder, itemViewBinderReceive)
            .withLinker { _, t -> if (t.isTranslation) 1 else 0 }

        // The footer's language button opens the opposite side: role 1 calls showLanguage(2) and
        // role 2 calls showLanguage(1). Any other role does nothing.
        mAdapter.register(
            TranslateChatRightSettingItem::class.java,
            OneTranslateSettingBottomViewBinder {
                if (mAdapter.role == 1) {
                    //点击左侧语言选择按钮
                    showLanguage(2)
                } else if (mAdapter.role == 2) {
                    //点击右侧语言选择按钮
                    showLanguage(1)
                }
            })
        this.adapter = mAdapter

        val layoutManager = LinearLayoutManager(context)
        // Stacking from the end keeps the newest messages and the footer anchored to the bottom of
        // the view.
        layoutManager.stackFromEnd = true
        // With no item animator, the frequent notifyItemChanged calls from streaming updates
        // rebind in place without the default change animation.
        itemAnimator = null
        setLayoutManager(layoutManager)
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // With three adapter items (footer included), the top offsets are 0, 20, 20 pt and
                // the bottom offsets are 0, 0, 20 pt, so there is space between rows and below the
                // last one.
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                if (childAdapterPosition == 0) {
                    outRect.top = 0.pt
                } else {
                    outRect.top = 20.pt
                }
                if (childAdapterPosition == mAdapter.itemCount - 1) {
                    outRect.bottom = 20.pt
                } else {
                    outRect.bottom = 0.pt
                }
            }
        })
        realTimeAsrResult = ""
        realTimeTranResult = ""
    }

    ///播放点击的条目
    fun playItem(it: TranslateChatItem): Boolean {
        // Returns true only when the tap stopped the item already active for this role. It returns
        // false in every other case, including when it started a new synthesis request.
        val mAdapter = (adapter as TranslateChatAdapter)
        //说话状态下
        if (mAdapter.mTranslateChatState !is TranslateChatState.Normal) {
            // Taps are ignored while any speaking state is active.
            return false
        }
        val mTranslateChatItemPlay = mAdapter.mTranslateChatItemPlay

        val mCurrentRole = mAdapter.role
        Log.e(
            "playPlay",
            "mAdapter.role=" + mAdapter.role + "  it.role=" + it.role
        )
        //mCurrentRole该角色  it.role消息角色
        val contentUrl = if (mCurrentRole == it.role) {//当前角色跟消息角色一致
            // A message from the current role uses its original audio and text, and any other
            // message uses the translation. For example, role 1 tapping a role 2 message gets
            // translationAudioUrl and translation.
            it.theOriginalAudioUrl
        } else {
            it.translationAudioUrl
        }
        //文字
        val content = if (mCurrentRole == it.role) {//当前角色跟消息角色一致
            it.content
        } else {
            it.translation
        }
        //当前角色
        val mCurrentRoleNew = mAdapter.role

        // Side 1 always speaks the "from" language and side 2 the "to" language. So role 1 playing
        // a role 2 message uses the "to" code, and role 2 playing a role 1 message uses the "from"
        // code. Any other role falls back to the "to" code. A missing request leaves langCode
        // null, and no synthesis is sent.
        var langCode: String? = null
        if (mCurrentRoleNew == 1) {//一端播放
            if (it.role == 2) {
                val toLanguageBean =
                    mAdapter.mLanguageTranslationRequest?.mCurrentToLanguageBean
                langCode = toLanguageBean?.langCode

            } else {
                val fromLanguageBean =
                    mAdapter.mLanguageTranslationRequest?.mCurrentFromLanguageBean
                langCode = fromLanguageBean?.langCode
            }
        } else if (mAdapter.role == 2) {//二端播放
            if (it.role == 1) {
                val fromLanguageBean =
                    mAdapter.mLanguageTranslationRequest?.mCurrentFromLanguageBean
                langCode = fromLanguageBean?.langCode
            } else {
                val toLanguageBean =
                    mAdapter.mLanguageTranslationRequest?.mCurrentToLanguageBean
                langCode = toLanguageBean?.langCode
            }
        } else {
            //默认
            val toLanguageBean =
                mAdapter.mLanguageTranslationRequest?.mCurrentToLanguageBean
            langCode = toLanguageBean?.langCode
        }

        // True when a play record exists that is either playing or in its isDown stage.
        val bool =
            mTranslateChatItemPlay != null && (mTranslateChatItemPlay.isPlaying || mTranslateChatItemPlay.isDown)
        ///条目是否是存在的
        var contains: Boolean = false
        if (bool) {
            val item = mTranslateChatItemPlay!!.item
            // Ids are compared with TextUtils.equals, so a null id matches only another null id.
            contains = TextUtils.equals(item?.id, it.id)
        }
        if (bool && contains) {
            //当前角色的播放被结束
            var isEnd = false
            // Only a play record owned by the current role is switched to End.
            if (mCurrentRole == mTranslateChatItemPlay!!.currentRole) {
                mAdapter.mLanguageTranslationRequest?.changePlayState(
                    TranslateChatItemPlay.End(
                        it,
                        role = mCurrentRole
                    )
                )
                isEnd = true
            }
            if (mTranslateChatItemPlay!!.isPlaying) {
                // The player is stopped whenever the record was playing, whatever role owns it.
                mPlayer?.stopPlay()
            }
            if (isEnd) {
                // A second tap on the item that was just ended only stops it. Other cases fall
                // through and request playback for the tapped item.
                if (mAdapter.findIndex(mTranslateChatItemPlay.item) == mAdapter.findIndex(
                        it
                    )
                ) {
                    return true
                }
            }
        }
        Log.e("playPlay", "1")

        // Empty text means nothing is requested; the empty case is only logged.
        if (TextUtils.isEmpty(content)) {
            Log.e("playPlay", "没有文本内容不能进行语言合成")
        } else {
            Log.e("playPlay", "3")
            if (langCode != null) {
                val currentAdapter = (adapter as TranslateChatAdapter)
                // The play record is switched to Down for this item and role before the synthesis
                // request carries the role, item id, text and language code.
                currentAdapter.mLanguageTranslationRequest
                    ?.changePlayState(
                        TranslateChatItemPlay.Down(
                            it,
                            role = mCurrentRole
                        )
                    )
                mAdapter.mLanguageTranslationRequest?.sendYyhcMessage(
                    mCurrentRole,
                    it.id,
                    content!!,
                    langCode
                )
            }
        }
        return false
    }

    /**
     * Items with a null or empty id never count as existing, so addItemData always appends them.
     */
    private fun isExist(id: String?): Boolean {
        var existItem: Boolean = false
        for (item: TranslateChatItem in mAdapter.items as List<TranslateChatItem>) {
            if (id.isNullOrEmpty()) {
            } else if (item.id == id) {
                existItem = true
                break
            }
        }
        return existItem
    }

    fun setItemData(data: List<TranslateChatItem>) {
        // Replaces the whole list and refreshes everything, with none of the duplicate filtering
        // done by addItemData.
        mAdapter.items = data
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 实时返回数据进行显示
     * @param role  角色
     * @param mLastTranslateChatState  状态改变回调角色
     * @param result  消息结果体
     */
    fun addData(
        result: StreamSpeechResultBeanVm,
        role: Int,
        mLastTranslateChatState: TranslateChatState?
    ) {
        //当实时状态回调改变就刷新数据
        if (this.mLastTranslateChatState != mLastTranslateChatState) {
            realTimeAsrResult = ""
            realTimeTranResult = ""
            this.mLastTranslateChatState = mLastTranslateChatState
        }

        // Each result overwrites the previous live text rather than appending to it.
        realTimeAsrResult = result.yyfyContentResult
        realTimeTranResult = result.yyfyTranResult

        // Nothing happens until addFooterData has put a settings item in the footer.
        val i =
            mAdapter.footer.items.indexOfFirst { it is TranslateChatRightSettingItem }
        if (i == -1) {
            return
        }
        val itemFoot = mAdapter.footer.items.getOrNull(i)
        val find = itemFoot as? TranslateChatRightSettingItem
        find?.apply {
            // The footer item's stored text takes the tscy fields, while the visible view below is
            // given yyfy text.
            content = result.tscyContentResult
            translateContent = result.tscyTranResult
            //改变底部消息
            val viewHolder =
                findViewHolderForAdapterPosition(i + mAdapter.items.size)
            val oneSoundRecordingView =
                viewHolder?.itemView as? OneSoundRecordingView
            //生成语音显示view，收到res，更新数据
            if (oneSoundRecordingView != null) {
                // Role 1 shows the recognized text while character 1 speaks and the translation
                // otherwise; role 2 gets the reverse. For example, role 2 watching character 1
                // speak sees the translation. Other roles leave the view unchanged.
                when (role) {
                    //右侧
                    1 -> oneSoundRecordingView.extracted(
                        if (mLastTranslateChatState is TranslateChatState.Character1IsSpeaking) {
                            result.yyfyContentResult
                        } else {
                            result.yyfyTranResult
                        }
                    )
                    //左侧
                    2 -> oneSoundRecordingView.extracted(
                        if (mLastTranslateChatState is TranslateChatState.Character1IsSpeaking) {
                            result.yyfyTranResult
                        } else {
                            result.yyfyContentResult
                        }
                    )
                }

            } else {
                // When the footer view is not bound, the last adapter position is rebound so the
                // stored text shows later.
                mAdapter.notifyItemChanged(mAdapter.itemCount - 1)
            }
        }
    }

    fun addFooterData(
        details: String = "",
        translate: String = "",
    ) {
        // Each call appends another settings footer; addData only updates the first one it finds.
        mAdapter.addFooter(TranslateChatRightSettingItem(details, translate))
        mAdapter.notifyDataSetChanged()
    }

    fun addItemData(data: TranslateChatItem) {
        // Items whose id is already listed are dropped.
        if (isExist(data.id)) {
            return
        }
        // The old size is the position of the new item, and the list is copied before adding, so
        // the previous list object is left unchanged.
        val itemCount = mAdapter.items.size
        mAdapter.items = mAdapter.items.toMutableList().apply {
            add(data)
        }
        mAdapter.notifyItemInserted(itemCount)
        // Posting lets the insert be laid out before scrolling. itemCount includes the footer, so
        // the scroll reaches the very bottom.
        post {
            scrollToPosition(mAdapter.itemCount - 1)
        }
    }

    /**
     * 状态回调，改变页面样式和停止播放器
     * @param it 收到的状态类
     * @param call 调用数据回调方法
     */
    fun changeState(it: TranslateChatState, call: (TranslateChatItem) -> Unit) {
        //上一次状态消息
        val mState = this.mAdapter.mTranslateChatState
        //实时更改状态消息
        this.mAdapter.mTranslateChatState = it
        // The previous state is kept in mState before being replaced. Only the side whose own
        // character starts speaking stops its playback and resets the play record. For example,
        // role 1 receiving Character2IsSpeaking keeps playing.
        val isCharacter1IsSpeaking = it is TranslateChatState.Character1IsSpeaking
        if (isCharacter1IsSpeaking && mAdapter.role == 1) {
            //当前播放变成暂停状态
            mAdapter.mLanguageTranslationRequest?.changePlayState(TranslateChatItemPlay.Normal)
            //停止播放音频
            mPlayer?.stopPlay()
        }
        val isCharacter2IsSpeaking = it is TranslateChatState.Character2IsSpeaking
        if (isCharacter2IsSpeaking && mAdapter.role == 2) {
            //当前播放变成暂停状态
            mAdapter.mLanguageTranslationRequest?.changePlayState(TranslateChatItemPlay.Normal)
            //停止播放音频
            mPlayer?.stopPlay()
        }
        //刷新尾部条目
        if (isCharacter2IsSpeaking && mAdapter.role == 2) {
            // The last adapter position is refreshed when this side starts speaking, or when a
            // Normal state's type matches this role.
            mAdapter.notifyItemChanged(mAdapter.itemCount - 1)
        }
        if (isCharacter1IsSpeaking && mAdapter.role == 1) {
            mAdapter.notifyItemChanged(mAdapter.itemCount - 1)
        }
        if (it is TranslateChatState.Normal && (it.type == mAdapter.role)) {
            mAdapter.notifyItemChanged(mAdapter.itemCount - 1)
        }
        // Leaving Normal starts a fresh utterance, so the live text is cleared.
        if (mState is TranslateChatState.Normal) {
            realTimeAsrResult = ""
            realTimeTranResult = ""
        } else if (mState is TranslateChatState.Character2IsSpeaking && mAdapter.role == 2 ||
            mState is TranslateChatState.Character1IsSpeaking && mAdapter.role == 1
        ) {
            //录音时间过短
            if (System.currentTimeMillis() - mState.time < 300) {
                // A turn of this side that lasted under 300 ms only shows a toast with 300 and
                // creates no message.
                val format = String.format(
                    getString(R.string.the_minimum_recording_time_cannot_be_less_than_s),
                    300
                )
                showToast(format)
                return
            } else {
                //取最后一条笔记详情生成消息
                val noteVm = StarrySky.noteVm
                // The newest note detail becomes the message. A missing note, empty details or
                // blank text ends the call without inserting anything.
                if (noteVm != null && noteVm.noteInfo.noteInfoItemDetails?.isEmpty() != true) {
                    val details = noteVm.noteInfo.noteInfoItemDetails.lastOrNull()?.details
                    if (details.isNullOrEmpty()) {
                        Log.e(
                            TAG,
                            "saveNote: noteVm.noteInfo.noteInfoItemDetails.lastOrNull()?.details is null"
                        )
                        return
                    }
                    val noteInfoItemDetails = noteVm.noteInfo.noteInfoItemDetails.lastOrNull()
                    val codeTranslateText = noteInfoItemDetails
                    if (codeTranslateText == null || TextUtils.isEmpty(codeTranslateText.details)) {
                        return
                    }

                    // Content, translation and time come from the detail; the role comes from the
                    // adapter, and the id and both audio paths come from the detail's stored
                    // fields.
                    val translateChatItem =
                        TranslateChatItem(
                            codeTranslateText.details ?: "",
                            codeTranslateText.translation ?: "",
                            codeTranslateText.time
                        )
                    translateChatItem.role = mAdapter.role
                    translateChatItem.id = codeTranslateText.noteItemDetailsId
                    translateChatItem.theOriginalAudioUrl =
                        codeTranslateText.audioLocalPath
                    translateChatItem.translationAudioUrl =
                        codeTranslateText.targetAudioLocalPath
                    // A detail already in the list is neither inserted again nor passed to the
                    // callback.
                    if (isExist(translateChatItem.id)) {
                        return
                    }
                    // The item is inserted through mWayRequest first, and only then handed to the
                    // caller's callback.
                    mAdapter.mWayRequest?.changeData(LanguageDataEvent.Insert(translateChatItem))
                    call(translateChatItem)
                } else {
                    Log.e(
                        TAG,
                        "saveNote: noteVm is null  $noteVm  ${noteVm?.noteInfo?.noteInfoItemDetails}"
                    )
                    return
                }


            }
        }
    }
}
