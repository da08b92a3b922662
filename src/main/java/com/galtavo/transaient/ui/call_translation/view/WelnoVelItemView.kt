/*
 * Inflates the message bubble layout into this frame and binds its four children by hand, failing
 * with the resource name of the first child that is missing. bindItem then copies the source and
 * translated text from a WelnoVelMessageItem and pins the bubble to the end or start side with a
 * 56pt gap on the other side. It dims the line and source text while the item is a streaming
 * partial, and marks the active segment through the selected state. Font size and whether the
 * translation row shows are read from the shared cache on every bind, so a changed setting appears
 * on the next bind.
 */
package com.galtavo.transaient.ui.call_translation.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import app.insets.hideView
import app.insets.showView
import app.reflect.setTextSizePtRes
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.ann.VoiceTranslationFontSettings
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ItemWelnoVelMessageBinding
import com.galtavo.transaient.ui.call_translation.WelnoVelMessageItem
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.DbView

class WelnoVelItemView(
    context: Context,
    attributeSet: AttributeSet?
) :
    DbFrameLayout(context, attributeSet) {
    @JvmField
    val binding: ItemWelnoVelMessageBinding

    init {
        // With this view as the root, inflate attaches the layout here and returns this frame,
        // which is why the later cast to DbFrameLayout holds.
        val view = View.inflate(context, R.layout.item_call_translation_message, this)
        // Tracks the view id currently being looked up, so a missing one can be reported
        var missingId = R.id.call_translation_bubble
        // Stays null unless all four lookups succeed.
        var result: ItemWelnoVelMessageBinding? = null
        val bubble = ViewBindings.findChildViewById<DbLinerLayout>(view, missingId)
        if (bubble != null) {
            missingId = R.id.call_translation_line
            val line = ViewBindings.findChildViewById<DbView>(view, missingId)
            if (line != null) {
                missingId = R.id.call_translation_source_tv
                val sourceTv = ViewBindings.findChildViewById<DbTextView>(view, missingId)
                if (sourceTv != null) {
                    missingId = R.id.call_translation_trans_tv
                    val transTv = ViewBindings.findChildViewById<DbTextView>(view, missingId)
                    if (transTv != null) {
                        result = ItemWelnoVelMessageBinding(view as DbFrameLayout, bubble, line, sourceTv, transTv)
                    }
                }
            }
        }
        // For example, if the line view is absent, missingId already holds call_translation_line
        // when this throws.
        binding = result ?: throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
        )
    }

    fun bindItem(item: WelnoVelMessageItem) {
        binding.welnoVelSourceTv.text = item.sourceText
        binding.welnoVelTransTv.text = item.transText

        // The cast requires the bubble's parent to be a FrameLayout; the edited params are
        // assigned back so the new gravity and margins take effect.
        val lp = binding.welnoVelBubble.layoutParams as FrameLayout.LayoutParams
        lp.gravity = if (item.isUplink) Gravity.END else Gravity.START
        // Both margins are written in each branch, so a rebound view never keeps the margin from
        // its previous side.
        if (item.isUplink) {
            lp.leftMargin = AdaptScreenUtils.pt2Px(56f)
            lp.rightMargin = 0
        } else {
            lp.leftMargin = 0
            lp.rightMargin = AdaptScreenUtils.pt2Px(56f)
        }
        binding.welnoVelBubble.layoutParams = lp

        // Only the line and source text fade (0.2 and 0.55); the translation keeps its alpha, and
        // final items reset both to 1.
        if (item.streamingPartial) {
            binding.welnoVelLine.alpha = 0.2f
            binding.welnoVelSourceTv.alpha = 0.55f
        } else {
            binding.welnoVelLine.alpha = 1f
            binding.welnoVelSourceTv.alpha = 1f
        }

        // The line and the bubble both carry the active-segment flag as their selected state.
        binding.welnoVelLine.isSelected = item.activeSegment
        binding.welnoVelBubble.isSelected = item.activeSegment

        val isShowTrans = ServiceHub.getCacheInterface().getPhoneticTranslationShowTranslation(true)
        val fontSettings: VoiceTranslationFontSettings = ServiceHub.getCacheInterface().getVoiceTranslationFontSettings()
        // Both texts use the same size resource from the font settings.
        binding.welnoVelSourceTv.setTextSizePtRes(fontSettings.size)
        binding.welnoVelTransTv.setTextSizePtRes(fontSettings.size)

        // The line and the translation text are shown or hidden together.
        if (isShowTrans) {
            binding.welnoVelLine.showView()
            binding.welnoVelTransTv.showView()
        } else {
            binding.welnoVelLine.hideView()
            binding.welnoVelTransTv.hideView()
        }
    }
}
