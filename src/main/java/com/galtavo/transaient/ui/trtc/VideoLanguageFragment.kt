/*
 * A language list for the video dialog, limited to the video transcription scene and trimmed down
 * to a single fixed-height list.
 */
package com.galtavo.transaient.ui.trtc

import android.view.ViewGroup
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ui.language.OnlineContentFragment
import app.insets.ViewExtensions.hideView
import app.insets.hideView

class VideoLanguageFragment : OnlineContentFragment() {

    @Suppress("UNCHECKED_CAST")
    override suspend fun loadLanguages() =
        repository.getLanguageSceneByName(SceneType.VideoTranscription.code) as List<LanguageBean>

    override fun initView() {
        super.initView()
        // Multiple selection and the earphone check are hidden, leaving only the list.
        binding.dialogLanguageMultipleSelectView.hideView()
        binding.earphoneCheck.hideView()
        val params = binding.dialogLanguageRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = 0
        params.bottomMargin = 0
        // Margins are cleared and the height is fixed at 468 pt, converted to pixels for the
        // current screen.
        params.height = AdaptScreenUtils.pt2Px(468f)
    }
}
