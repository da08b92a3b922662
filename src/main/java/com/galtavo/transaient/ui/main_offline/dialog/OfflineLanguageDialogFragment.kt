package com.galtavo.transaient.ui.main_offline.dialog

import android.view.ViewGroup
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ui.language.OnlineContentFragment

/**
 * 离线转写语言选择的内容 Fragment，在语言列表布局上做两项调整：
 * - 顶部容器顶边距为 0。
 * - 列表容器高度为 pt2Px(310)，上 16 pt、下 20 pt、左右各 16 pt 边距。
 */
class OfflineLanguageDialogFragment : OnlineContentFragment() {
    override suspend fun loadLanguages(): List<LanguageBean> {
        // 按离线转写场景加载语言列表。
        return repository.getLanguageSceneByName(SceneType.OfflineTranscription.code) as List<LanguageBean>
    }

    override fun initView() {
        super.initView()

        // The top container (the language selector) sits in the content's LinearLayout. The new
        // object replaces all earlier params, so only width, height and the 0 top margin remain.
        binding.dialogLanguageMultipleSelectView.layoutParams = LinearLayout
            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { topMargin = AdaptScreenUtils.pt2Px(0f) }

        // 去掉父级容器的顶边距
        ((binding.dialogLanguageMultipleSelectView.parent as ViewGroup).layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0

        // LinearLayout params assume a LinearLayout parent. As above, any weight or gravity set
        // earlier is dropped.
        binding.dialogLanguageRecyclerView.layoutParams = LinearLayout
            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdaptScreenUtils.pt2Px(310f))
            .apply {
                topMargin = AdaptScreenUtils.pt2Px(16f)
                bottomMargin = AdaptScreenUtils.pt2Px(20f)
                leftMargin = AdaptScreenUtils.pt2Px(16f)
                rightMargin = AdaptScreenUtils.pt2Px(16f)
            }
    }
}
