/*
 * Adapts the shared language picker into a one-tap chooser for video transcription. After the base
 * setup runs, onCreate swaps the help area for a close icon, hides the confirm button and
 * multi-select view, and fixes the list height. The list is filled from the VideoTranscription
 * scene. Every dismissal, including a tap on the close icon, ends by calling dismissCallback.
 */
package com.galtavo.transaient.ui.trtc

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.string.R.string
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.imageView
import com.galtavo.transaient.ext.lparams
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.language.LanguageDialog
import com.galtavo.transaient.ui.language.LanguageState
import com.galtavo.transaient.ui.language.LanguageStateImpl

/**
 * isSource only picks the title text in the code shown here.
 */
class VideoLanguageDialog(
    context: Context,
    val isSource: Boolean,
    languageBean: LanguageBean,
    val dismissCallback: () -> Unit,
    callback: (LanguageBean, Boolean) -> Unit,
) : LanguageDialog(context, 1, SceneType.VideoTranscription, languageBean, null, callback)
    , LanguageState by LanguageStateImpl() {

    companion object {
        @JvmStatic
        fun start(
            context: Context,
            isSource: Boolean,
            languageBean: LanguageBean,
            dismissCallback: () -> Unit,
            callback: (LanguageBean, Boolean) -> Unit
        ): VideoLanguageDialog {
            return VideoLanguageDialog(context, isSource, languageBean, dismissCallback, callback)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing the container first makes the close icon replace whatever the base layout put
        // there, rather than being added next to it.
        binding.dilaogLanguageHelpLl.removeAllViews()
        binding.dilaogLanguageHelpLl.imageView {
            lparams(getPt(24), getPt(24))
            val source = getDrawable(com.galtavo.transaient.R.drawable.icon_add_circle_filled)
            source?.setTint(getColor(com.zenderex.atmosphere.skin.R.color.colortextsecondary))
            setImageDrawable(source)
            // The plus icon turned by 45 degrees serves as a close mark
            rotation = 45f
        }
        // Tapping the icon goes through the overridden dismiss, so dismissCallback runs as well.
        binding.dilaogLanguageHelpLl.onClick { dismiss() }
        binding.dialogLanguageConfirmButton.gone()
        binding.root.setBackgroundColor(getColor(com.zenderex.atmosphere.skin.R.color.coloroverlayprimary))
        binding.dialogLanguageMultipleSelectView.gone()
        (binding.dialogLanguageRecyclerView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = 0
            bottomMargin = 0
            this.height = getPt(468)
        }
        // True shows the other-language title, and false shows the owner title.
        binding.dialogLanguageTitle.text =
            if (isSource) getString(string.tuiroomkit_room_language_other) else getString(
                string.tuiroomkit_room_language_onwer
            )
    }

    override fun dismiss() {
        // The base dismiss runs first, so the callback fires after the dialog has been closed.
        super.dismiss()
        dismissCallback()
    }

    override suspend fun getLoadData(): List<LanguageBean?> {
        // The list is requested with the VideoTranscription scene code.
        return requestOfflineTranscriptionScene(SceneType.VideoTranscription.code)
    }
}
