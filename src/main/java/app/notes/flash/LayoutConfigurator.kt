/*
 * Builds the add-image placeholder: VERTICAL_LAYOUT_INIT fills a LinearLayout with the add icon
 * followed by its label, then gives it full width in a FrameLayout parent and centers both it and
 * its children.
 */
package app.notes.flash

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * Each configurator takes Any and casts it, so passing params of another type throws
 * ClassCastException.
 */
typealias LayoutConfigurator = (o: Any) -> Unit

internal val TOP_MARGIN_PARAMS: LayoutConfigurator = {
    it as LinearLayout.LayoutParams
    it.topMargin = (AdaptScreenUtils.pt2Px(8f))
}

private val CENTER_GRAVITY_PARAMS: LayoutConfigurator = {
    it as FrameLayout.LayoutParams
    it.gravity = Gravity.CENTER
}

val VERTICAL_LAYOUT_INIT: LayoutConfigurator = {
    it as LinearLayout
    it.addDbImageView(IMAGE_VIEW_INITIALIZER)
    it.addTextView(-1, TEXT_VIEW_INITIALIZER)
    it.setFrameLayoutParams(
        MATCH_PARENT, WRAP_CONTENT, CENTER_GRAVITY_PARAMS
    )
    it.gravity = Gravity.CENTER
}
