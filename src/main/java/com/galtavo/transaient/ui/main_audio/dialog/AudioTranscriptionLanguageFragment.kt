/*
 * Language list page used by the transcription language dialog. It loads the
 * recording-transcription scene's languages from the repository. In initView it reshapes the base
 * layout, removing the top gaps above the selection view and fixing the list to a 310 pt tall
 * block with margins.
 */
package com.galtavo.transaient.ui.main_audio.dialog

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ui.language.OnlineContentFragment

class AudioTranscriptionLanguageFragment : OnlineContentFragment(){

    @Suppress("UNCHECKED_CAST")
    override suspend fun loadLanguages(): List<LanguageBean> {
        return repository .getLanguageSceneByName(SceneType.RecordingTranscription.code) as List<LanguageBean>
    }

    override fun initView() {
        super.initView()
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = AdaptScreenUtils.pt2Px(0f)
        binding.dialogLanguageMultipleSelectView.layoutParams = layoutParams
        // Assumes the selection view's parent uses margin layout params; any other params type
        // makes this cast throw ClassCastException.
        val layoutParams2 = binding.dialogLanguageMultipleSelectView.parent as ViewGroup
        val layoutParams3 = layoutParams2.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams3.topMargin = 0

        // 310 pt is the same height as the ViewPager2 in AudioTranscriptionMultilingualDialog, so
        // both pickers show lists of equal height.
        val layoutParamsDialog = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AdaptScreenUtils.pt2Px(310f)
        )

        layoutParamsDialog.topMargin = AdaptScreenUtils.pt2Px(16f)
        layoutParamsDialog.bottomMargin = AdaptScreenUtils.pt2Px(20f)
        layoutParamsDialog.leftMargin = AdaptScreenUtils.pt2Px(16f)
        layoutParamsDialog.rightMargin = AdaptScreenUtils.pt2Px(16f)
        binding.dialogLanguageRecyclerView.layoutParams = layoutParamsDialog
    }
}
