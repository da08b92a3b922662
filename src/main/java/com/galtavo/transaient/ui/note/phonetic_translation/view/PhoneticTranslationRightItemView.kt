/*
 * Shows one right-side chat row from its own inflated layout and keeps its two playback
 * indicators, the top icon and the right play icon, in step with a state code. The code comes from
 * playingCallback and is read only when the view is attached to a window. On detach, both
 * indicators are stopped whatever the code was. A recycled row therefore starts from a stopped
 * state and is re-synced the next time it is attached.
 */
package com.galtavo.transaient.ui.note.phonetic_translation.view

import android.content.Context
import android.util.AttributeSet
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ItemPhoneticTranslationRight2Binding
import com.galtavo.transaient.ui.view.DbConstraintLayout

class PhoneticTranslationRightItemView(context: Context, attrs: AttributeSet?) : DbConstraintLayout(context, attrs) {
    val bind: ItemPhoneticTranslationRight2Binding =
        ItemPhoneticTranslationRight2Binding.bind(inflate(context, R.layout.item_phonetic_translation_right2, this))

    /**
     * Read once per attach. The default returns 0, which falls to the else branch and stops both
     * icons, so this must be set before the view is attached for a new code to show.
     */
    var playingCallback: () -> Int = { 0 }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bind.apply {
            // 1、2 对应顶部图标，4、5 对应右侧播放图标，其余状态全部停止
            when (playingCallback()) {
                // Codes 1 and 2 leave the right icon untouched, and 4 and 5 leave the top icon
                // untouched; only the fallback branch resets both.
                1 -> {
                    layoutTranslateChatTopIcon.startRotation()
                }

                2 -> {
                    layoutTranslateChatTopIcon.startPlaying()
                }
                4 -> {
                    // The right icon animates only while it is visible; a hidden icon is stopped
                    // instead, so no animation runs on an icon the user cannot see.
                    if (itemPhoneticTranslationRight2PalyV.visibility == VISIBLE) {
                        itemPhoneticTranslationRight2PalyV.startRotation()
                    } else {
                        itemPhoneticTranslationRight2PalyV.stopPlaying("onBindViewHolder14")
                    }
                }
                5 -> {
                    if (itemPhoneticTranslationRight2PalyV.visibility == VISIBLE) {
                        itemPhoneticTranslationRight2PalyV.startPlaying()
                    } else {
                        itemPhoneticTranslationRight2PalyV.stopPlaying("onBindViewHolder14")
                    }
                }
                else -> {
                    itemPhoneticTranslationRight2PalyV.stopPlaying("onBindViewHolder14")
                    layoutTranslateChatTopIcon.stopPlaying("onBindViewHolder17")
                }
            }
        }
    }

    /**
     * Stops both indicators unconditionally, so no animation keeps running for a row that has left
     * the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bind.apply {
            itemPhoneticTranslationRight2PalyV.stopPlaying("onBindViewHolder14")
            layoutTranslateChatTopIcon.stopPlaying("onBindViewHolder17")
        }
    }

}
