/*
 * Styles a LinearLayout as a rounded row that holds the chat loading spinner. It sets the row's
 * size and its right-aligned place in a frame parent, gives it a 12pt rounded background, and adds
 * an image view built with LoadingIconBinder, which hands that view to the given
 * AiAskChatLoadingView.
 */
package app.chat.ui

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.chat.chat.view.AiAskChatLoadingView
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

class HorizontalLayoutBuilder(val loadingView: AiAskChatLoadingView): Function1<Any, Unit> {
    override fun invoke(
        it: Any,
    ) {
        // Throws ClassCastException if the object passed in is not a LinearLayout.
        it as LinearLayout
        it.setFrameLayoutParams(
            width = ViewGroup.LayoutParams.WRAP_CONTENT,
            height = AdaptScreenUtils.pt2Px(44f),
            init = LayoutStyler.endAligned
        )
        it.gravity = Gravity.RIGHT
        it.background = DrawableBuilder().apply {
            solidColor = getColor(
                R.color.colorbgcomponent, null
            )
            radius = AdaptScreenUtils.pt2Px(12.0f).toFloat()
        }.build()
        it.addDbImageView(
            LoadingIconBinder(loadingView)
        )
    }
}
