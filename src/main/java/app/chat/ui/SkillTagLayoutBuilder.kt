/*
 * Builds a pill-shaped, tappable tag for one ChatSkill: a 20 pt icon, a 4 pt spacer and the skill
 * title, inside a stroked rounded outline. The skill is stored as the layout's tag, and the
 * throttled click handler reads it back and passes it to modelView's skillCallback.
 */
package app.chat.ui

import android.widget.LinearLayout
import android.widget.Space
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.general.ChatSkill
import com.galtavo.transaient.ui.chat.chat.view.AiModelView
import com.zenderex.atmosphere.skin.R
import app.insets.setLinearLayoutParams
import app.image.ImageUtilsKt.loadImageFromSource
import app.drawable.DrawableBuilder

/**
 * 构建技能标签布局
 */
class SkillTagLayoutBuilder(
    // 被封装的局部变量
    private val skill: ChatSkill,
    private val modelView: AiModelView
) : ((LinearLayout) -> Unit) {

    override fun invoke(layout: LinearLayout) {

        // The click handler casts the tag back to ChatSkill, so the tag must hold the skill
        // object.
        layout.tag = skill

        // 设置内边距 水平10pt 垂直8pt
        layout.setPadding(
            AdaptScreenUtils.pt2Px(10f), AdaptScreenUtils.pt2Px(8f), AdaptScreenUtils.pt2Px(10f), AdaptScreenUtils.pt2Px(8f)
        )

        // 添加图标视图
        layout.addDbImageView {
            // Only icons given as "drawable://<name>" map to a local drawable; any other icon is
            // loaded as an image source. The icon is sized to a 20x20 pt square.
            val icon = skill.icon.orEmpty()
            val name = icon.takeIf { it.startsWith("drawable://") }?.removePrefix("drawable://")
            // getIdentifier returns 0 for an unknown name, so a prefixed name with no matching
            // drawable also falls through to the loader.
            val resId = name?.let { resources.getIdentifier(it, "drawable", context.packageName) } ?: 0
            // The loader receives the full original icon string, prefix included, as its
            // placeholder.
            if (resId != 0) setImageResource(resId) else loadImageFromSource(this) { it.placeholder = icon; Unit }
            setLinearLayoutParams(AdaptScreenUtils.pt2Px(20f), AdaptScreenUtils.pt2Px(20f), null)
        }
        // 添加间距
        layout.addView(Space(layout.context), AdaptScreenUtils.pt2Px(4f), AdaptScreenUtils.pt2Px(1f))
        // 添加标题
        layout.addTextView(-1) { text = skill.title.orEmpty() }

        // 设置点击事件，间隔200毫秒
        layout.setThrottledClickListener(200L) { modelView.skillCallback?.invoke(layout.tag as ChatSkill) }

        // 创建并设置背景drawable
        layout.background = DrawableBuilder().apply {
            // Only a 1 pt stroke is set here; no solid color is given, unlike the other chips.
            strokeWidth = AdaptScreenUtils.pt2Px(1f).toFloat()
            strokeColor = getColor(R.color.colorbgcomponentstroke, null)
            // 999 pt is far beyond the tag's height (a 20 pt icon plus 16 pt of padding), so the
            // corners round as far as the shape allows.
            cornerRadius = AdaptScreenUtils.pt2Px(999f).toFloat()
        }.build()
    }
}
