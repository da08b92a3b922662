/*
 * Language picker dialog: newInstance packs the scene code and source language into the arguments.
 * Every page it creates is an AudioTranscriptionLanguageFragment that shares those arguments and
 * reports picks through contentListener. It also retitles the dialog, swaps the help area's
 * content for a configured image view and makes a tap on that area dismiss the dialog.
 */
package com.galtavo.transaient.ui.main_audio.dialog

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import app.audio.dialog.ImageViewConfigurator
import com.galtavo.string.R.string
import com.galtavo.transaient.ui.language.LanguageDialog
import app.reflect.CompatUtils
import app.insets.addDbImageView
import app.insets.setThrottledClickListener

class AudioTranscriptionLanguageDialog : LanguageDialog(){
    companion object {
        /**
         * The dialog for a scene, opened on its source language; [onPicked] gets the picked
         * language and the source it was picked from (the given one when the page names none).
         */
        fun newInstance(context: Context, scene: SceneType, from: LanguageBean, onPicked: (LanguageBean, LanguageBean) -> Unit): AudioTranscriptionLanguageDialog {
            val dialog = AudioTranscriptionLanguageDialog()
            dialog.arguments = Bundle().apply {
                putString("sceneType", scene.code)
                putSerializable("from", from)
            }
            // createFragment copies this listener into each fragment at the moment the fragment is
            // made, so it has to be set here, before any page exists.
            dialog.contentListener = { picked, source -> onPicked(picked, source ?: from) }
            return dialog
        }
    }

    /**
     * Returns the same fragment type whatever code is given.
     */
    override fun createFragment(code: String): Fragment {
        return AudioTranscriptionLanguageFragment().apply {
            arguments=this@AudioTranscriptionLanguageDialog.requireArguments()
            listener=contentListener
        }
    }

    override fun initView() {
        super.initView()
        binding.dialogLanguageTitle.text = CompatUtils.getStringRes(string.language_settings_0e836f)
        // Clears the help area first so that only the configured image view remains in it.
        binding.dilaogLanguageHelpLl.removeAllViews()
        binding.dilaogLanguageHelpLl.addDbImageView(
            ImageViewConfigurator
        )
    }
    override fun setListener() {
        super<LanguageDialog>.setListener()
        binding.dilaogLanguageHelpLl.setThrottledClickListener(200L) { dismiss() }
    }
}
