/*
 * Shows one side of a translation settings row in either an idle look or a translated look, chosen
 * by setTranslateState. Only a ReadyState routes to showTranslation, which marks the views
 * selected, tints the icon and then shows either the source and translated text or the tip. Any
 * other state resets selection, the tip text and the drop-down arrow, so one instance can switch
 * back and forth as states change.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.showView

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.TwoLayoutTranslateSettingsRightBinding
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.zenderex.atmosphere.skin.R as SkinR

import app.state.ReadyState
import app.state.TimedState

class TwoTranslateSettingRightView(context: Context, attrs: AttributeSet?) :
    DbFrameLayout(context, attrs) {
    val bind: TwoLayoutTranslateSettingsRightBinding =
        TwoLayoutTranslateSettingsRightBinding.bind(
            View.inflate(context, R.layout.two_layout_translate_settings_right, this)
        )

    /**
     * 翻译之后状态
     */
    fun showTranslation(
        content: String,
        translateContent: String,
        bean: LanguageBean?
    ) {
        bind.b.isSelected = true
        bind.h.isSelected = true
        val tip = bean?.tip2 ?: ""
        bind.e.apply {
            text = tip
            isSelected = true
        }
        // mutate gives this ImageView its own drawable state, so the tint does not recolour other
        // views that share the same drawable resource.
        bind.c.apply {
            val drawable = drawable.mutate()
            drawable.setTint(
                getColor(
                    SkinR.color.colorOnPrimary,
                    null
                )
            )
            setImageDrawable(drawable)
        }
        // Non-empty source text puts content in f and translateContent in i, shows g and hides the
        // tip. Empty text keeps the tip and d visible and ignores translateContent.
        if (content.isNotEmpty()) {
            bind.e.hideView()
            bind.i.text = translateContent
            bind.g.showView()
            bind.f.text = content
            bind.d.hideView()
            bind.d.hideView()
        } else {
            bind.d.showView()
            bind.e.showView()
            bind.g.hideView()
            bind.d.showView()
        }
    }

    fun setTranslateState(
        content: String,
        translateContent: String,
        bean: LanguageBean?,
        mTranslateChatState: TimedState
    ) {
        // A null bean gives an empty label instead of failing, and both tip fields use the same
        // empty fallback.
        bind.h.text = bean?.langCn ?: ""
        if (mTranslateChatState is ReadyState) {
            showTranslation(content, translateContent, bean)
        } else {
            bind.d.showView()
            bind.b.isSelected = false
            val tip = bean?.tip ?: ""
            bind.e.apply {
                text = tip
                isSelected = false
            }
            bind.h.isSelected = false
            // Loading a fresh arrow drawable replaces the tinted one set in showTranslation, so
            // the tint is undone in this state.
            val mipmap: Drawable? = getDrawable(
                R.drawable.arrow_drop_down_line,
                null
            )
            bind.c.setImageDrawable(mipmap)
            bind.e.showView()
            bind.g.hideView()
        }
    }

    companion object {
        private const val ZERO = 0
    }
}
