/*
 * Shows left-side chat items and lets a tap play their translation. Binding compares each item's
 * id with the adapter's shared mTranslateChatItemPlay and shows a playing, rotating or stopped
 * icon. A tap ends any active playback through mLanguageTranslationRequest. Then, unless the same
 * item was tapped, it marks the item Down and sends its translation. Every adapter access casts to
 * TranslateChatAdapter.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two.adapter

import android.text.TextUtils
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.databinding.LayoutTranslateChatLeftBinding
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftItem
import com.galtavo.transaient.ui.main_languageTranslation.two.ann.TranslateChatState
import com.galtavo.transaient.ui.play.IPhoneticTranslationPlayer

class TwoTranslateChatItemLeftViewBinder(
    val playCall: () -> IPhoneticTranslationPlayer?,
    val isRandomTranslate:Boolean? = false
) :
    BaseDataItemViewBinder<TranslateChatLeftItem, LayoutTranslateChatLeftBinding>(
        inflate = { inflater, parent ->
            LayoutTranslateChatLeftBinding.inflate(inflater, parent, false)
        }
    ) {
    
    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutTranslateChatLeftBinding>,
        item: TranslateChatLeftItem
    ) {
        holder.bind.layoutTranslateChatLeftTopText.text = item.content
        holder.bind.layoutTranslateChatLeftBottomText.text = item.translation
        val mTranslateChatItemPlay = (adapter as TranslateChatAdapter).mTranslateChatItemPlay
        // Only the row whose id matches the shared play state shows an animation; every other row
        // is explicitly stopped, so a reused view keeps no earlier animation.
        if (mTranslateChatItemPlay?.item?.id == item.id) {
            if (mTranslateChatItemPlay.isPlaying) {
                holder.bind.layoutTranslateChatLeftIcon.startPlay()
            } else {
                if (mTranslateChatItemPlay.isDown) {
                    holder.bind.layoutTranslateChatLeftIcon.startRotationAnimation()
                } else {
                    holder.bind.layoutTranslateChatLeftIcon.stopPlayAnim()
                }
            }
        } else {
            holder.bind.layoutTranslateChatLeftIcon.stopPlayAnim()
        }
    }
    
    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutTranslateChatLeftBinding>) {
        holder.bind.layoutTranslateChatLeftContent.onClick {
            // The position is resolved at click time; if it no longer maps to a left item, the
            // click is ignored.
            val item = adapter.items.getOrNull(getPosition(holder)) as? TranslateChatLeftItem ?: return@onClick
            // Outside the Normal chat state, taps are dropped only when isRandomTranslate is
            // false; true or null lets them through.
            if ((adapter as TranslateChatAdapter).mTranslateChatState !is TranslateChatState.Normal && isRandomTranslate == false) {
                return@onClick
            }
            val mTranslateChatItemPlay =
                (adapter as TranslateChatAdapter).mTranslateChatItemPlay
            
            (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.setIsClickPlay(true)
            // An active Play or Down is ended first, with role 2, before anything new starts; only
            // Play also needs the player stopped.
            if (mTranslateChatItemPlay != null && (mTranslateChatItemPlay.isPlaying || mTranslateChatItemPlay.isDown)) {
                if (mTranslateChatItemPlay.isPlaying) {
                    playCall.invoke()?.stopPlay()
                }
                (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.changePlayState(
                    TranslateChatItemPlay.End(item, role = 2)
                )
                // Tapping the item that was already active works as a toggle: its playback ends
                // and nothing restarts.
                if (TextUtils.equals(mTranslateChatItemPlay.item?.id, item.id)) {
                    return@onClick
                }
            }
            // Playback starts after 500 ms; the translation is read when the delay fires, and an
            // empty or null translation does nothing.
            holder.bind.layoutTranslateChatLeftIcon.postDelayed({
                val translation = item.translation
                if (!TextUtils.isEmpty(translation)) {
                    // 播放
                    val finalTalkBackLanguageCode =
                        ((adapter as TranslateChatAdapter).mLanguageTranslationRequest?.mCurrentToLanguageBean)?.langCode
                    // Without a current target language code nothing is shown or sent; otherwise
                    // the icon spins, the state becomes Down with the default role 0, and the
                    // message goes out.
                    if (finalTalkBackLanguageCode != null) {
                        holder.bind.layoutTranslateChatLeftIcon.startRotationAnimation()
                        (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.changePlayState(
                            TranslateChatItemPlay.Down(item)
                        )
                        (adapter as TranslateChatAdapter).mLanguageTranslationRequest?.sendYyhcMessage(
                            item.role,
                            item.id,
                            translation!!,
                            finalTalkBackLanguageCode
                        )
                    }
                }
            }, 500)
        }
    }
}
