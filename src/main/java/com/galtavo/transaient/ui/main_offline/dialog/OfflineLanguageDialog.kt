package com.galtavo.transaient.ui.main_offline.dialog

import androidx.fragment.app.Fragment
import com.galtavo.transaient.ui.language.LanguageDialog
import com.galtavo.transaient.ui.login.logOff.OnClickDispatcher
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
        binding.dilaogLanguageHelpLl.addDbImageView(AddIconViewInitializer.INSTANCE)
    }

    override fun setListener() {
        super.setListener()

        // Taps on the help entry are throttled to one per 200 ms.
        binding.dilaogLanguageHelpLl.setThrottledClickListener(
            200L, OnClickDispatcher(this, 14)
        )
    }
}
