/*
 * Holds the style blocks that ExportOptionItemBinder and TextStyleLambda apply to the parts of
 * each format row; each block converts its pt sizes with pt2Px when it runs.
 */
package app.note.dialog

import android.widget.LinearLayout
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbImageView
import app.drawable.DrawableBuilder

internal object ViewStyleLambda {

    /** 24pt 见方的图标尺寸。 */
    val imageSizeStyle: DbImageView.() -> Unit = {
        setLinearLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f), null)
    }

    /** 文字的左右外边距。 */
    val textMarginStyle: LinearLayout.LayoutParams.() -> Unit = {
        leftMargin = AdaptScreenUtils.pt2Px(8f)
        rightMargin = AdaptScreenUtils.pt2Px(16f)
    }

    /** 24pt 见方的单选图标。 */
    val radioIconStyle: DbImageView.() -> Unit = {
        setLinearLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f), null)
        setImageDrawable(DrawableBuilder().apply {
            // A selected drawable with no normal one leaves the radio blank until the parent row's
            // selected state reaches it.
            selectedDrawable = getDrawable(R.drawable.icon_radio, null)
            stateful = true
            normalDrawable = null
        }.build())
    }
}
