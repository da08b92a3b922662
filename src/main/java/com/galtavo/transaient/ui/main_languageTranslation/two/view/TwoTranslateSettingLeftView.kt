/*
 * Draws the left language row of the two-speaker footer: a title, an icon, a prompt line and a
 * block holding the original and translated text. Construction binds seven children by id, failing
 * on the first one missing. updateState sets the title from langCn and then either calls
 * showContent for IdleState or resets to the plain look with a drop-down arrow.
 * TwoChatRecyclerView calls showContent directly on a bound row when a streaming result arrives.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutTranslateSettingsLeftBinding
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.showView
import app.state.IdleState
import app.state.TimedState

class TwoTranslateSettingLeftView(context: Context, attrs: AttributeSet?) :
    DbLinerLayout(context, attrs) {
    /**
     * Public, and also returned by getBind.
     */
    val binding: LayoutTranslateSettingsLeftBinding

    init {
        val view = View.inflate(context, R.layout.layout_translate_settings_left, this)
        binding = run {
            val rootLayout = view as DbLinerLayout
            // Each nested lookup first sets missingId, so the exception names the first child that
            // was not found.
            var missingId = R.id.iv_translate_settings_left_icon
            val icon = ViewBindings.findChildViewById<DbImageView>(view, missingId)
            if (icon != null) {
                missingId = R.id.ll_translate_settings_left_header
                val header = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                if (header != null) {
                    missingId = R.id.tv_translate_settings_left_content
                    val contentView = ViewBindings.findChildViewById<DbTextView>(view, missingId)
                    if (contentView != null) {
                        missingId = R.id.tv_translate_settings_left_content2
                        val contentView2 = ViewBindings.findChildViewById<DbTextView>(view, missingId)
                        if (contentView2 != null) {
                            missingId = R.id.tv_translate_settings_left_ll
                            val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                            if (contentLayout != null) {
                                missingId = R.id.tv_translate_settings_left_title
                                val titleView = ViewBindings.findChildViewById<DbTextView>(view, missingId)
                                if (titleView != null) {
                                    missingId = R.id.tv_translate_settings_left_translate_content
                                    val translateContentView = ViewBindings.findChildViewById<DbTextView>(view, missingId)
                                    if (translateContentView != null) {
                                        // The same root layout fills the first two constructor
                                        // arguments.
                                        return@run LayoutTranslateSettingsLeftBinding(
                                            rootLayout, rootLayout, icon, header, contentView,
                                            contentView2, contentLayout, titleView, translateContentView
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    /**
     * Marks the row as active by selecting the root and tinting the icon. The text shown depends
     * only on whether content is empty. With a null bean the prompt is empty, as in the calls from
     * TwoChatRecyclerView.
     */
    fun showContent(content: String, translateContent: String, bean: LanguageBean?) {
        binding.root.isSelected = true
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same drawable.
        binding.ivTranslateSettingsLeftIcon.drawable.mutate().apply {
            setTint(
                getColor(
                    com.zenderex.atmosphere.skin.R.color.colorOnPrimary,
                    null
                )
            )
            binding.ivTranslateSettingsLeftIcon.setImageDrawable(this)
        }
        // translateContent is not checked. For example, content "hi" with an empty translation
        // still shows the text block, with a blank translation line.
        if (content.isNotEmpty()) {
            binding.tvTranslateSettingsLeftContent.hideView()
            binding.tvTranslateSettingsLeftLl.showView()
            binding.tvTranslateSettingsLeftTranslateContent.text = translateContent
            binding.tvTranslateSettingsLeftContent2.text = content
            binding.llTranslateSettingsLeftHeader.hideView()
        } else {
            binding.llTranslateSettingsLeftHeader.showView()
            binding.tvTranslateSettingsLeftContent.showView()
            // The active prompt uses tip2, while the inactive look in updateState uses tip.
            binding.tvTranslateSettingsLeftContent.text = bean?.tip2 ?: ""
            binding.tvTranslateSettingsLeftLl.hideView()
        }
    }


    /**
     * The title is set before the state check, so it follows the bean in every state.
     */
    fun updateState(
        content: String,
        translateContent: String,
        bean: LanguageBean?,
        mTranslateChatState: TimedState
    ) {
        binding.tvTranslateSettingsLeftTitle.text = bean?.langCn ?: ""
        if (mTranslateChatState is IdleState) {
            showContent(content, translateContent, bean)
        } else {
            // Any non-idle state returns the row to its unselected look, with the prompt shown and
            // the text block hidden.
            binding.llTranslateSettingsLeftHeader.showView()
            binding.root.isSelected = false
            binding.tvTranslateSettingsLeftContent.text = bean?.tip ?: ""
            binding.tvTranslateSettingsLeftTitle.isSelected = false
            binding.tvTranslateSettingsLeftContent.isSelected = false
            // A fresh drawable replaces the tinted one, so the tint set by showContent is not
            // carried over.
            binding.ivTranslateSettingsLeftIcon.setImageDrawable(getDrawable(R.drawable.arrow_drop_down_line, context))
            binding.tvTranslateSettingsLeftContent.showView()
            binding.tvTranslateSettingsLeftLl.hideView()
        }
    }

    /**
     * Returns the same object as the public binding property.
     */
    fun getBind(): LayoutTranslateSettingsLeftBinding {
        return binding
    }
    companion object {
        const val DEFAULT_MODE = 0
    }
}
