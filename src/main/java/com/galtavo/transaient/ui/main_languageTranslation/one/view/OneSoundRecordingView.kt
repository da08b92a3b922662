/*
 * Inflates the right-side translation settings layout into this frame and binds its views by hand,
 * throwing a NullPointerException that names the first view found missing. showContent marks the
 * background selected, fills the tip prompt from the language's tip2 and tints the icon. It then
 * switches between the content row and the tip row depending on whether there is text. getBind
 * exposes the binding to callers, such as the chat list's footer update, that need the views
 * directly.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.OneLayoutTranslateSettingsRightBinding
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R as SkinR
import app.insets.ResourceDisplayKt.getColor
import app.insets.hideView
import app.insets.showView

class OneSoundRecordingView : DbFrameLayout {


    private val binding: OneLayoutTranslateSettingsRightBinding

    companion object {
        const val DEFAULT_STATE = 0
    }


    /**
     * View.inflate with this as root attaches the layout to this frame, so every lookup below
     * searches within this view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val rootView: View =
            View.inflate(context, R.layout.one_layout_translate_settings_right, this)

        // the first child missing from the inflated layout is reported by its resource name
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // findChildViewById returns null for an absent id, and the elvis turns that into the
        // thrown exception. Lookups run in this order, so the first absent id is the one reported.
        val background = ViewBindings.findChildViewById<DbFrameLayout>(rootView,
            R.id.dll_translate_settings_right_background)
            ?: throw missingView(R.id.dll_translate_settings_right_background)
        val icon = ViewBindings.findChildViewById<DbImageView>(rootView,
            R.id.iv_translate_settings_right_icon)
            ?: throw missingView(R.id.iv_translate_settings_right_icon)
        val contentLayout = ViewBindings.findChildViewById<LinearLayout>(rootView,
            R.id.one_layout_soundRecording_content_ll)
            ?: throw missingView(R.id.one_layout_soundRecording_content_ll)
        val contentText = ViewBindings.findChildViewById<DbTextView>(rootView,
            R.id.one_layout_soundRecording_content_tv)
            ?: throw missingView(R.id.one_layout_soundRecording_content_tv)
        val tipHeaderLayout = ViewBindings.findChildViewById<LinearLayout>(rootView,
            R.id.one_layout_soundRecording_tip_header_ll)
            ?: throw missingView(R.id.one_layout_soundRecording_tip_header_ll)
        val tipHeaderPromptText = ViewBindings.findChildViewById<DbTextView>(rootView,
            R.id.one_layout_soundRecording_tip_header_prompt_tv)
            ?: throw missingView(R.id.one_layout_soundRecording_tip_header_prompt_tv)
        val tipHeaderText = ViewBindings.findChildViewById<DbTextView>(rootView,
            R.id.one_layout_soundRecording_tip_header_tv)
            ?: throw missingView(R.id.one_layout_soundRecording_tip_header_tv)
        val tipLayout = ViewBindings.findChildViewById<LinearLayout>(rootView,
            R.id.one_layout_soundRecording_tip_ll)
            ?: throw missingView(R.id.one_layout_soundRecording_tip_ll)

        // The root comes first, then the eight views in the order the binding's constructor
        // declares them.
        binding = OneLayoutTranslateSettingsRightBinding(rootView,
            background,
            icon,
            contentLayout,
            contentText,
            tipHeaderLayout,
            tipHeaderPromptText,
            tipHeaderText,
            tipLayout)
    }

    /**
     * Every call marks the background selected, whether or not content or a language is given.
     */
    fun showContent(content: String, item: LanguageBean?) {
        binding.dllTranslateSettingsRightBackground.isSelected = true
        var text = ""
        // A null item or an empty tip2 leaves the prompt empty, which also clears any earlier tip.
        item?.let {
            text = if (it.tip2.isNullOrEmpty()) {
                ""
            } else {
                it.tip2.toString()
            }
        }
        binding.oneLayoutSoundRecordingTipHeaderPromptTv.text = text
        val icon = binding.ivTranslateSettingsRightIcon
        // mutate gives this icon its own drawable state, so the tint does not spread to other
        // views sharing the same drawable resource.
        val drawable: Drawable = icon.drawable.mutate()
        drawable.setTint(getColor(SkinR.color.colorOnPrimary, null))
        icon.setImageDrawable(drawable)

        // Non-empty content shows the content row with the text and hides the tip row. Empty
        // content, such as a final result's empty footer text, shows the tip row and leaves the
        // old content text unchanged.
        if (content.length > 0) {
            binding.oneLayoutSoundRecordingContentLl.showView()
            binding.oneLayoutSoundRecordingTipLl.hideView()
            binding.oneLayoutSoundRecordingContentTv.text = content
        } else {
            binding.oneLayoutSoundRecordingContentLl.hideView()
            binding.oneLayoutSoundRecordingTipLl.showView()
        }
    }

    /**
     * Returns the binding built in the constructor, never null.
     */
    fun getBind() = binding
}
