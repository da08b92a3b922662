package com.galtavo.transaient.ui.main_offline.dialog

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.offline2.SaveLanguageAction
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ui.language.LanguageDialog
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.ui.transcript.AddIconViewInitializer

/**
 * 离线转写语言选择对话框，带「帮助」入口。
 */
class OfflineLanguageDialog : LanguageDialog() {
    companion object {
        @JvmField
        val initialIndex = 0

        /**
         * The dialog for a scene, opened on its source language. A picked language is saved as the
         * offline source language before [onPicked] runs.
         */
        fun newInstance(context: Context, scene: SceneType, from: LanguageBean, onPicked: (LanguageBean) -> Unit): OfflineLanguageDialog {
            val dialog = OfflineLanguageDialog()
            dialog.arguments = Bundle().apply {
                putString("sceneType", scene.code)
                putSerializable("from", from)
            }
            dialog.contentListener = { picked, source ->
                SaveLanguageAction.INSTANCE(picked, source)
                onPicked(picked)
            }
            return dialog
        }
    }

    /**
     * The dialog's own argument Bundle is handed to the fragment. requireArguments throws
     * IllegalStateException if the dialog was created without arguments.
     */
    override fun createFragment(tag: String): Fragment {
        val args = requireArguments()
        return OfflineLanguageDialogFragment::class.java.newInstance()
            .apply { arguments = args }
            .apply { listener = contentListener }
    }

    override fun initView() {
        super.initView()

        // Cleared first so the help container ends up holding exactly the one icon added below.
        binding.dilaogLanguageHelpLl.removeAllViews()
        binding.dilaogLanguageHelpLl.addDbImageView(AddIconViewInitializer())
    }

    override fun setListener() {
        super.setListener()

        // Taps on the close icon are throttled to one per 200 ms and close the dialog.
        binding.dilaogLanguageHelpLl.setThrottledClickListener(200L) { dismiss() }
    }
}
