/*
 * Configures the spinner image inside the loading row. It registers the image view on the
 * AiAskChatLoadingView, sets a tinted loader icon and starts it rotating. It then gives the view
 * 16pt square params with the rowPaddedCenter preset, which centers it vertically between 16pt
 * side margins.
 */
package app.chat.ui

import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.startRotation
import app.insets.startRotation
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R as BaseR
import com.galtavo.transaient.ui.chat.chat.view.AiAskChatLoadingView
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.skin.R

class LoadingIconBinder(val loadingView: AiAskChatLoadingView): Function1<Any, Unit> {
    override fun invoke(
        it: Any,
    ) {
        it as DbImageView
        loadingView.imageView = it
        val drawable = getDrawable(
            BaseR.drawable.icon_loader_4_line, null
        )
        // The ?. skips tinting when no drawable is returned, and the view then receives null.
        drawable?.setTint(
            getColor(
                R.color.icon_primary_color,
                null
            )
        )
        it.setImageDrawable(drawable)
        startRotation(it, 1000)
        it.setLinearLayoutParams(
            width = AdaptScreenUtils.pt2Px(16f), height = AdaptScreenUtils.pt2Px(16f), block = LayoutStyler.rowPaddedCenter
        )
    }
}
