/*
 * Builds a vertical card with an icon, a title and an optional subtitle, drawn on a rounded
 * two-colour background. At construction it inflates its layout into itself, then fills the views
 * from the XML attributes. Callers can later replace the icon from a string or an int, and replace
 * the title or subtitle. Setting the subtitle also decides whether it is shown and how far the
 * title sits from the top.
 */
package com.galtavo.transaient.ui.chat.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.drawable.DrawableBuilder
import app.image.ImageUtilsKt
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.setLinearLayoutParams
import app.insets.showView
import app.ui.layout.TopMarginSetter
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.databinding.ViewChatFunItemViewBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.R.layout
import com.galtavo.transaient.R.styleable
import com.zenderex.atmosphere.skin.R

class ChatFunItemView(
    context: Context,
    attrs: AttributeSet?
) : DbLinerLayout(context, attrs) {

    /**
     * Inflating with this view as the root attaches the layout's children directly to the card, so
     * the binding wraps views already in the hierarchy.
     */
    val binding: ViewChatFunItemViewBinding = ViewChatFunItemViewBinding.bind(
        View.inflate(context, layout.view_chat_fun_item_view, this)
    )


    fun setIcon(icon: String) {
        ImageUtilsKt.loadImage(binding.ivAudioTranscriptionIcon, icon)
    }

    fun setIcon(icon: Int) {
        ImageUtilsKt.loadImage(binding.ivAudioTranscriptionIcon, icon)
    }

    /**
     * An empty subtitle hides its view and gives the title the large top margin. Any other text
     * shows the subtitle and uses the small margin, so the title keeps a steady position relative
     * to the card in both cases.
     */
    fun setSubTitle(subTitle: String) {
        if (TextUtils.isEmpty(subTitle)) {
            binding.tvAudioTranscriptionSubtitle.hideView()
            binding.tvAudioTranscriptionTitle.setLinearLayoutParams(
                width = FrameLayout.LayoutParams.MATCH_PARENT,
                height = FrameLayout.LayoutParams.WRAP_CONTENT,
                TopMarginSetter.large
            )
        } else {
            binding.tvAudioTranscriptionSubtitle.showView()
            binding.tvAudioTranscriptionTitle.setLinearLayoutParams(
                width = FrameLayout.LayoutParams.MATCH_PARENT,
                height = FrameLayout.LayoutParams.WRAP_CONTENT,
                TopMarginSetter.small
            )
        }
        // The text is stored even when empty, so an earlier subtitle never stays behind in the
        // hidden view.
        binding.tvAudioTranscriptionSubtitle.text = subTitle
    }

    fun setTitle(title: String) {
        binding.tvAudioTranscriptionTitle.text = title
    }

    init {
        var title: String = ""
        var subTitle: String = ""
        var iconRes = 0

        // With no attributes, such as when the view is built in code, the title and subtitle stay
        // empty and no icon is set.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, styleable.ChatFunItemView, 0, 0)
            title = ta.getString(styleable.ChatFunItemView_fun_item_title).orEmpty()
            iconRes = ta.getResourceId(styleable.ChatFunItemView_fun_item_icon, 0)
            subTitle = ta.getString(styleable.ChatFunItemView_fun_item_subtitle).orEmpty()
            // The typed array must be recycled once all three values are read. The values are
            // copied into locals first, so nothing reads it afterward.
            ta.recycle()
        }

        binding.tvAudioTranscriptionTitle.text = title
        binding.tvAudioTranscriptionSubtitle.text = subTitle
        // A resource id of 0 means the attribute was absent, so the icon the layout already
        // declares is left in place.
        if (iconRes != 0) {
            binding.ivAudioTranscriptionIcon.setImageDrawable(getDrawable(iconRes, null))
        }
        orientation = VERTICAL
        val builder = DrawableBuilder()
        // The 20 pt radius is converted to pixels through AdaptScreenUtils, so the corner rounding
        // scales with the screen adaptation.
        builder.cornerRadius = AdaptScreenUtils.pt2Px(20f).toFloat()
        builder.setColors(getColor(R.color.pressed_solid_color, null), getColor(R.color.colorbgcontainerhigh, null))
        background = builder.build()
    }
}
