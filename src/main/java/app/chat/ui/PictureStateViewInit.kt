/*
 * Sets up the error state of a picture state view from a given FrameLayout. The layout is stored
 * on the state view as its error layout, hidden, made to fill its parent and given a rounded,
 * outlined background. It then receives an image view that shows a loading icon.
 */
package app.chat.ui

import android.widget.FrameLayout
import android.widget.ImageView
import app.drawable.DrawableBuilder
import app.image.ImageUtilsKt.loadImageFromSource
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureStateView
import com.zenderex.atmosphere.skin.R

class PictureStateViewInit(val stateView: AiChatPictureStateView) : (FrameLayout) -> Unit {

    override fun invoke(layout: FrameLayout) {
        // The layout is recorded before any setup, so the state view holds it even while it stays
        // hidden.
        stateView.errorStateLayout = layout

        layout.hideView()
        layout.setFrameLayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            null
        )

        // Stroke width and corner radius are pt values converted to pixels and then to Float for
        // the builder's properties. The error color outlines the container background color.
        layout.background = DrawableBuilder().apply {
            strokeWidth = AdaptScreenUtils.pt2Px(1f).toFloat()  // 适配屏幕
            fillColor = getColor(R.color.colorbgcontainer, null)
            cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
            strokeColor = getColor(R.color.colorerror, null)
        }.build()

        layout.addDbImageView {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER

            loadImageFromSource {
                placeholder = R.drawable.icon_img_load
            }
        }

    }
}
