/*
 * A language picker for the video conference reuses LanguageDialog and restyles it. Its title
 * depends on whether the source language or the owner's language is being chosen, and its content
 * comes from a VideoLanguageFragment built in createFragment.
 */
package com.galtavo.transaient.ui.trtc


import app.reflect.getStringRes
import androidx.fragment.app.Fragment
import com.galtavo.transaient.ui.language.LanguageDialog
import com.zenderex.atmosphere.skin.R
import app.conference.ui.TrtcLanguageClickListener
import app.conference.ui.TrtcVideoLanguageIconBuilder
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener

class TrtcVideoLanguageDialog : LanguageDialog() {

    companion object {
        const val MODE_DEFAULT = 0
    }

    private var sourceLanguage = false

    override fun initView() {
        super.initView()
        // isSource picks the title; when it is absent it reads as false, which gives the
        // owner-language title.
        sourceLanguage = requireArguments().getBoolean("isSource", false)
        // The help row is emptied first, so it holds only the icon added below.
        binding.dilaogLanguageHelpLl.removeAllViews()
        binding.dilaogLanguageHelpLl.addDbImageView(TrtcVideoLanguageIconBuilder(this))
        // The 200 ms throttle means rapid taps run the listener once per window.
        binding.dilaogLanguageHelpLl.setThrottledClickListener(200L, TrtcLanguageClickListener(this, 0))
        val backgroundColor = getColor(R.color.coloroverlayprimary,null)
        binding.dialogLanguageRoot.setBackgroundColor(backgroundColor)
        binding.dialogLanguageTitle.text =
            if (sourceLanguage) getStringRes(com.galtavo.string.R.string.tuiroomkit_room_language_other)
            else getStringRes(com.galtavo.string.R.string.tuiroomkit_room_language_onwer)

    }

    override fun createFragment(message: String): Fragment {
        val arguments = requireArguments()
        // The fragment receives the dialog's own arguments, so it sees the same isSource flag, and
        // it also gets the dialog's contentListener.
        val fragment = VideoLanguageFragment::class.java.newInstance()
        fragment.arguments = arguments
        fragment.listener = contentListener
        return fragment
    }
}
