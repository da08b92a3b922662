/*
 * Shows a battery level as a vertical stack: a 64×12 pt frame holding a centred horizontal
 * progress bar and an image, with a wrap-content horizontal row below it. The progress bar is
 * created here, and the image and row are filled in by the BatteryLevelViewInit builders with this
 * view passed in. The lateinit fields throw if read before those builders have assigned them.
 */
package com.galtavo.transaient.ui.main.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.view.Gravity
import android.widget.FrameLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbTextView
import app.home.headset.BatteryLevelViewInit
import app.insets.ViewExtensions

class BatteryLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    lateinit var levelText: DbTextView
    lateinit var leftIcon: ImageView
    lateinit var rightIcon: ImageView
    lateinit var levelProgress: ProgressBar

    init {
        orientation = VERTICAL
        // The child builders fill in the level text, progress bar and icons.
        ViewExtensions.addFrameLayout(this) { layout ->
            layout as FrameLayout
            ViewExtensions.setLinearLayoutParams(layout, AdaptScreenUtils.pt2Px(64f), AdaptScreenUtils.pt2Px(12f), null)
            // The bar's range is 0 to 100, so a level set through levelProgress is read as a
            // percentage. The bar is 64×4 pt and centred inside the 12 pt frame, leaving room for
            // the image added to the same frame after it.
            levelProgress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).also { bar ->
                bar.max = 100
                layout.addView(bar, FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(64f), AdaptScreenUtils.pt2Px(4f), Gravity.CENTER))
            }
            ViewExtensions.addDbImageView(layout, BatteryLevelViewInit(this, 0))
        }
        ViewExtensions.addHorizontalLinearLayout(this, ViewGroup.LayoutParams.WRAP_CONTENT, BatteryLevelViewInit(this, 2))
    }
}
