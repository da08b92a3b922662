package com.galtavo.transaient.ui.main_audio.dialog

import androidx.fragment.app.Fragment
import app.audio.dialog.ImageViewConfigurator
import com.galtavo.string.R.string
import com.galtavo.transaient.ui.language.LanguageDialog
import com.galtavo.transaient.ui.login.logOff.OnClickDispatcher
import app.reflect.CompatUtils
import app.insets.addDbImageView
import app.insets.setThrottledClickListener

class AudioTranscriptionLanguageDialog : LanguageDialog(){

    override fun createFragment(code: String): Fragment {
        return AudioTranscriptionLanguageFragment().apply {
            // The page reuses the dialog's own arguments, so requireArguments() throws if the
            // dialog was shown without any.
            arguments=requireArguments()
            listener=contentListener
        }
    }

    override fun initView() {
        super.initView()
        getBinding().f.text = CompatUtils.getStringRes(string.language_settings_0e836f)
        // Views the base class placed in g are cleared first, so only one image view is ever
        // there.
        getBinding().g.removeAllViews()
        getBinding().g.addDbImageView(
            ImageViewConfigurator
        )
    }
    override fun setListener() {
        super<LanguageDialog>.setListener()
        // Clicks on g within 200 ms of the previous one are ignored.
        getBinding().g.setThrottledClickListener(200L, OnClickDispatcher(this, 12))
    }
}
