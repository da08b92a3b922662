/*
 * A panel dialog that offers to transcribe an offline call again in a chosen language. onCreate
 * inflates the binding, shows the language name and wires the clicks. The binding is assigned
 * there, so refreshLanguageText works only after onCreate. Tapping the language row resets the
 * choice to the default language. Start passes the current language to the callback and closes the
 * dialog. Tapping outside the panel, Cancel, or a finished drag of the seek bar only closes it.
 */
package com.galtavo.transaient.ui.noteV2.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.AiModelDefaults
import com.galtavo.transaient.databinding.DialogOfflineCallRetranscribeBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import com.galtavo.transaient.ext.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import com.galtavo.transaient.AtmosphereConstant
import com.talrefen.base.R as BaseR
import com.zenderex.atmosphere.skin.R as SkinR

/**
 * The callback runs only when Start is tapped. It receives the language as it stands then, which
 * is the constructor's value or the default if the row was tapped.
 */
class OfflineCallRetranscribeDialog(
    activity: OfflineNoteDetailsActivity,
    private var language: LanguageBean,
    private val _callback: (LanguageBean) -> Unit
) : BaseDialog(activity, BaseR.style.ViewerDialogBase) {

    private val context: Context = activity
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogOfflineCallRetranscribeBinding

    private fun refreshLanguageText() {
        // TextUtils.isEmpty treats null and "" alike. A language with no langCn shows the default
        // language's name instead, but the field itself is not changed.
        val langName = if (TextUtils.isEmpty(language.langCn)) {
            AtmosphereConstant.Currency.defaultLanguage.langCn
        } else {
            language.langCn
        }
        binding.currentLangValue.setText(langName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogOfflineCallRetranscribeBinding.inflate(LayoutInflater.from(context))
        this.binding = binding
        setContentView(binding.root)

        applyFullColorBackground()
        applyPanelInset(
            getColor(SkinR.color.dialog_color, context),
            binding.dialogContainer
        )

        refreshLanguageText()
        // Binding the seek bar to the panel lets a drag resize it. When the height change stops,
        // the dialog closes.
        binding.layoutSeekBarView.secondSeekBarView.bindTargetView(binding.dialogContainer)
        binding.layoutSeekBarView.secondSeekBarView.onHeightStopChangeListener = {
            dismiss()
        }

        // The root fills the area around the panel, so a tap there closes the dialog. Each
        // listener ignores repeat clicks within 200 ms.
        setThrottledClickListener(binding.root, 200) {
            dismiss()
        }

        // Swallow clicks on the panel so they don't reach the root
        setThrottledClickListener(binding.dialogContainer, 200) {
        }

        // This row opens no picker: it replaces the current choice with the default language and
        // redraws the label.
        setThrottledClickListener(binding.currentLangRow, 200) {
            language = AtmosphereConstant.Currency.defaultLanguage
            refreshLanguageText()
        }

        setThrottledClickListener(binding.dialogStartTranscribe, 200) {
            // The callback runs before dismiss, while the dialog is still showing.
            _callback(language)
            dismiss()
        }

        setThrottledClickListener(binding.dialogCancel, 200) {
            dismiss()
        }
    }
}
