/*
 * Binds a right-side chat row: it shows the original and translated text, and it shows on the play
 * icon whether this row is playing or downloading. It reads and changes state that all rows share
 * through the owning TranslateChatAdapter: mTranslateChatItemPlay (which item is active),
 * mTranslateChatState and mLanguageTranslationRequest. Tapping the content first ends any current
 * playback or download. If the tapped row was the active one, the tap stops there. Otherwise,
 * after 500 ms, it marks the row as downloading and sends its translation with the source language
 * code.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two.adapter

import android.text.TextUtils

import com.galtavo.transaient.databinding.LayoutTranslateChatRight3Binding
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightItem
import com.galtavo.transaient.ui.main_languageTranslation.two.ann.TranslateChatState
import com.galtavo.transaient.ui.play.IPhoneticTranslationPlayer

/**
 * playCall must return an IPhoneticTranslationPlayer or null; it is used only to stop audio that
 * is playing. Because the check is `isRandomTranslate == false`, a null value lets rows play
 * outside the Normal state, just as true does.
 */
class TwoTranslateChatItemRightViewBinder(
    val playCall: () -> Any?,
    val isRandomTranslate: Boolean? = false,
) :
    BaseDataItemViewBinder<TranslateChatRightItem, LayoutTranslateChatRight3Binding>(
        { inflater, parent ->
            LayoutTranslateChatRight3Binding.inflate(inflater, parent, false)
        }) {
    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutTranslateChatRight3Binding>,
        item: TranslateChatRightItem
    ) {
        holder.bind.layoutTranslateChatRightTopText.text = item.content
        holder.bind.layoutTranslateChatRightBottomText.text = item.translation
        // The adapter is cast to TranslateChatAdapter, so this binder throws if it is registered
        // with any other adapter.
        val mTranslateChatItemPlay =
            (adapter as TranslateChatAdapter).mTranslateChatItemPlay

        // Only the row whose id matches the tracker's item shows playing or downloading; every
        // other row is reset.
        val id = item.id

        //刷新状态
        if (id == mTranslateChatItemPlay?.item?.id) {
            //将当前的播放图标状态
            if (mTranslateChatItemPlay.isPlaying()) {
                //如果再播放
                holder.bind.layoutTranslateChatRight3PlayV.startPlay()
                //如果是下载状态
            } else if (mTranslateChatItemPlay.isDown()) {
                // The download state reuses the rotation animation as a loading indicator.
                holder.bind.layoutTranslateChatRight3PlayV.startRotationAnimation()
            } else {
                holder.bind.layoutTranslateChatRight3PlayV.stopPlayAnim()
            }
        } else {
            // Holders are recycled, so a row that is not active must clear an animation left over
            // from an earlier item.
            holder.bind.layoutTranslateChatRight3PlayV.stopPlayAnim()
        }

    }

    // The listener is attached once per holder, so the item is looked up by the holder's current
    // position when the tap happens; if that position is not valid, the tap is ignored.
    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutTranslateChatRight3Binding>) {
        holder.bind.layoutTranslateChatRightContent.onClick {
            val translateChatRightItem =
                adapter.items.getOrNull(getPosition(holder)) as? TranslateChatRightItem ?: return@onClick

            val mTranslateChatState = (adapter as TranslateChatAdapter).mTranslateChatState
            if ((mTranslateChatState !is TranslateChatState.Normal)  &&  isRandomTranslate == false) {
                //非普通状态且非随机翻译时不可播放
                return@onClick
            }
            (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.setIsClickPlay(true)

            val mTranslateChatItemPlay =
                (adapter as TranslateChatAdapter).mTranslateChatItemPlay

            // Example: row A is playing and B is tapped, so A's player is stopped, End(B, 2) is
            // sent, and B starts after the delay. If A itself is tapped, it is stopped and the tap
            // returns, which makes the tap a toggle.
            mTranslateChatItemPlay?.let {
                //如果有数据展示
                if (it.isPlaying() || it.isDown()) {
                    //如果有数据 判断是否正在播放
                    if (it.isPlaying()) {
                        val iPhoneticTranslationPlayer =
                            playCall.invoke() as IPhoneticTranslationPlayer?
                        iPhoneticTranslationPlayer?.stopPlay()
                    }

                    //结束当前的播放或下载
                    (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.changePlayState(
                        TranslateChatItemPlay.End(
                            translateChatRightItem,
                            2
                        )
                    )

                    // TextUtils.equals treats two null ids as equal, and a null and a non-null id
                    // as different.
                    if (TextUtils.equals(it.item?.id, translateChatRightItem.id)) {
                        //如果相同 直接返回
                        return@onClick
                    }
                }
            }

            // The item captured at tap time is used after the delay, even if the holder has been
            // rebound by then.
            holder.bind.layoutTranslateChatRight3PlayV.postDelayed({
                val translation = translateChatRightItem.translation
                if (!TextUtils.isEmpty(translation)) {
                    //如果不为空 ❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️❗️
                    (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.mCurrentFromLanguageBean?.langCode ?: return@postDelayed
                    // The spinner is shown and the Down state is set before the request is sent,
                    // so the tracker already points at this item when the result comes back.
                    holder.bind.layoutTranslateChatRight3PlayV.startRotationAnimation()

                    (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.changePlayState(
                        TranslateChatItemPlay.Down(translateChatRightItem)
                    )

                    (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.mCurrentFromLanguageBean?.langCode
                        ?.let {
                            (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.sendYyhcMessage(
                                translateChatRightItem.role,
                                translateChatRightItem.id,
                                translation!!,
                                it
                            )
                        }
                }
            }, 500)
        }

    }


}
