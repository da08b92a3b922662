/*
 * Shows a two-sided translation chat list that fills from the bottom, with the same spacing rules
 * as TwoDirectionChatRecyclerView. Bubble choice is left to a TranslateChatLinker, and the setting
 * binder is built from e_2(22, this, context). playAudio acts only while the adapter's recordState
 * is a TypedState. It picks text and language from the tapped entry's role against the adapter
 * role, handles a re-tap of the current entry, then sets a PausedState and starts synthesis on the
 * request.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.e_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.playstate.ChatItemPlayEvent
import app.translate.chat.PausedState
import app.translate.chat.PlayingState
import app.state.TypedState
import f8.LeftBubbleBinder
import f8.RightBubbleBinder
import f8.RightSettingBinder
import app.translation.ui.TranslateChatLinker
import app.translation.ui.TwoDirectionSingleButtonChatItemHandler
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightSettingItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class TwoDirectionSingleButtonChatRecyclerView(context: Context, attrs: AttributeSet?) :
    OneRecyclerView(context, attrs) {

    init {

        val detailsItemView = RightBubbleBinder(TwoDirectionSingleButtonChatItemHandler(this,1))
        val translateItemView = LeftBubbleBinder(TwoDirectionSingleButtonChatItemHandler(this,0))
        mAdapter
            .register(TranslateChatItem::class.java)
            .to(translateItemView, detailsItemView)
            .withLinker(TranslateChatLinker(this, 2))

        mAdapter.register(
            TranslateChatRightSettingItem::class.java,
            RightSettingBinder(e_2(22, this, context))
        )

        adapter = mAdapter
        val layoutManager = LinearLayoutManager(context)
        layoutManager.stackFromEnd = true
        itemAnimator = null
        setLayoutManager(layoutManager)
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Gives 20pt above every position but the first and 20pt below only the last
                // adapter position.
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

    // 描述：添加项 播放停止
    fun playAudio(it: TranslateChatItem) {
        val mAdapter = adapter as TranslateChatAdapter
        // Taps are ignored unless the recording state is a TypedState.
        if (mAdapter.recordState !is TypedState) {
            return
        }
        val playState = mAdapter.playState

        val role = mAdapter.role
        Log.e("playPlay", "mAdapter.role=$role  it.role=${it.role}")

        val mTheOriginalAudioUrl: String? =
            if (role == it.role) it.theOriginalAudioUrl else it.translationAudioUrl
        // When the entry's role equals the adapter role, its content is spoken; otherwise its
        // translation is spoken.
        val mToBePlayedText: String? = if (role == it.role) it.content else it.translation

        // With adapter role 1, entry role 2 uses the right language and any other role the left.
        // With adapter role 2, entry role 1 uses the left language and any other role the right.
        // Any other adapter role uses the right language.
        val targetLang: String? = if (mAdapter.role == 1) {
            if (it.role == 2) {
                mAdapter.request?.rightLanguage?.langCode
            } else {
                mAdapter.request?.leftLanguage?.langCode
            }
        } else if (mAdapter.role == 2) {
            if (it.role == 1) {
                mAdapter.request?.leftLanguage?.langCode
            } else {
                mAdapter.request?.rightLanguage?.langCode
            }
        } else {
            mAdapter.request?.rightLanguage?.langCode
        }

        // 点击的是正在播放（或准备播放）的同一条目：同侧再次点击即停止并返回
        if (playState != null && (playState is PlayingState || playState is PausedState)) {
            if (TextUtils.equals(playState.chatItem?.id, it.id)) {
                var isSameRole = true
                // A matching type sets a fresh play event for this entry; a playing state is
                // stopped either way.
                if (role == playState.type) {
                    mAdapter.request?.setPlayState(
                        ChatItemPlayEvent(it, role)
                    )
                } else {
                    isSameRole = false
                }

                if (playState is PlayingState) {
                    mPlayer?.stopAsync()
                }

                // Returns only when the types match and both entries fall on the same side per
                // itemSide; otherwise synthesis restarts for the tapped entry.
                if (isSameRole && mAdapter.itemSide(playState.chatItem) == mAdapter.itemSide(it)) {
                    return
                }
            }
        }

        if (!TextUtils.isEmpty(mToBePlayedText)) {
            if (targetLang != null) {
                val chatAdapter = adapter as TranslateChatAdapter
                chatAdapter.request?.setPlayState(
                    PausedState(it, role)
                )
                // startTts receives the current ttsEnabled flag. Its result is not checked, so the
                // PausedState set just before stays in place.
                mAdapter.request?.let { handler ->
                    handler.startTts(it.id, role, mToBePlayedText!!, targetLang, handler.ttsEnabled.get())
                }
            }

        } else {
            Log.e("playPlay", "没有文本内容不能进行语言合成")
        }

    }

    /**
     * Replaces the whole list and redraws it.
     */
    fun setItemData(data: List<TranslateChatItem>) {
        mAdapter.items = data
        mAdapter.notifyDataSetChanged()
        return
    }
}
