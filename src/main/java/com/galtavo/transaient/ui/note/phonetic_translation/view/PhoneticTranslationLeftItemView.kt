/*
 * A chat-style row whose layout binding is inflated into itself, with two animated icons: the top
 * icon and the play view. Each time the row is attached, it restores their animation from the code
 * that playingCallback returns. Code 1 rotates the top icon, 2 plays it, and 4 and 5 rotate or
 * play the play view only while that view is visible. Any other code stops both. Detaching always
 * stops both, so a recycled row starts with no animation running.
 */
package com.galtavo.transaient.ui.note.phonetic_translation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import app.note.offlinedetail.ZeroIntLambda

import com.galtavo.transaient.databinding.ItemPhoneticTranslation2Binding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.view.DbConstraintLayout

class PhoneticTranslationLeftItemView(context: Context, attrs: AttributeSet?) :
    DbConstraintLayout(context, attrs) {
    /**
     * Passing this as the root attaches the inflated layout directly to this view.
     */
    val bind = ItemPhoneticTranslation2Binding.inflate(LayoutInflater.from(context), this)
    var playingCallback: () -> Int = ZeroIntLambda.INSTANCE_ZERO
    /**
     * Only a visible play view rotates; a hidden one is stopped so a reused row does not keep
     * spinning.
     */
    fun startRotationAnim() {
        Log.e("PhoneticTranslation","startTranslationRotationAnim  this=$this")
        if (bind.layoutPhoneticTranslation2PlayV.visibility == View.VISIBLE) {
            bind.layoutPhoneticTranslation2PlayV.startRotation()
        } else {
            bind.layoutPhoneticTranslation2PlayV.stopPlaying("onBindViewHolder14")
        }
    }

    // Restores the animations matching the current playing state.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The callback is read again on every attach because rows are recycled. Example: a return
        // of 4 while the play view is GONE stops the play view instead of rotating it.
        when (playingCallback.invoke()) {
            1 -> {
                bind.layoutTranslateChatTopIcon.startRotation()
            }
            4 -> {
                startRotationAnim()
            }
            2 -> {
                Log.e("stopPlayAnim","startTheOriginalAnim  this=$this")
                bind.layoutTranslateChatTopIcon.startPlaying()
            }
            5 -> {
                if (bind.layoutPhoneticTranslation2PlayV.visibility == View.VISIBLE) {
                    bind.layoutPhoneticTranslation2PlayV.startPlaying()
                } else {
                    bind.layoutPhoneticTranslation2PlayV.stopPlaying("onBindViewHolder14")
                }
            }
            else -> {
                bind.layoutPhoneticTranslation2PlayV.stopPlaying("onBindViewHolder14")
                bind.layoutTranslateChatTopIcon.stopPlaying("onBindViewHolder17")
            }
        }

    }

    /**
     * Stops both icons so no animation runs while the row is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bind.layoutPhoneticTranslation2PlayV.stopPlaying("onBindViewHolder14")
        bind.layoutTranslateChatTopIcon.stopPlaying("onBindViewHolder17")
    }
}
