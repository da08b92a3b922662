/*
 * Styles the text view that fills an AiChatPictureStateView and registers it as that view's
 * progress text view.
 */
package app.chat.ui

import android.view.Gravity
import android.view.ViewGroup
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.reflect.setTextSizePtRes
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureStateView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

/**
 * 构建图片状态文本
 */
class PictureStateTextBuilder(
    // 被封装的局部变量
    private val stateView: AiChatPictureStateView
) : ((DbTextView) -> Unit) {

    override fun invoke(textView: DbTextView) {
        // stateView keeps this reference as progressTextView, so the view it holds is the one
        // styled below.
        stateView.progressTextView = textView
        textView.setTextSizePtRes(14)
        textView.setTextColor(getColor(R.color.colortexttertiary, null))
        // Matching the parent on both axes makes the rounded background below cover the whole
        // frame.
        textView.setFrameLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            LayoutStyler.centeredSmall
        )

        // This is a container background with 16 pt corners, larger than the 12 pt used on the
        // chat chips.
        textView.background = DrawableBuilder().apply {
            solidColor = getColor(R.color.colorbgcontainer, null)
            cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
        }.build()

        // Because the view fills its parent, centered gravity puts the text in the middle of the
        // whole frame.
        textView.gravity = Gravity.CENTER
    }
}
