/*
 * Styles a ShadowLayout for a loading dialog and fills it with content, as a function object
 * applied to the layout. It sets a rectangular, focused shadow in a skin colour. It then centres
 * the layout at wrap-content width and 110 pt height, and adds a vertical LinearLayout built by
 * LoadingLayoutInitializer for the same dialog.
 */
package com.galtavo.transaient.ui.base

import android.view.Gravity
import android.view.ViewGroup
import app.insets.addVerticalLinearLayout
import app.insets.ResourceDisplayKt.getColor
import app.insets.setFrameLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.shadow.ShadowLayout
import com.zenderex.atmosphere.skin.R

internal class LoadingDialogShadowConfigurer(
    private val dialog: BaseLoadingDialog
) : (ShadowLayout) -> Unit {

    override fun invoke(shadowLayout: ShadowLayout) {
        shadowLayout.apply {
            rect = true
            setShadowFocused(true)
            setShadowColor(getColor(R.color.nb05, null))
            setFrameLayoutParams(
                width = ViewGroup.LayoutParams.WRAP_CONTENT,
                height = AdaptScreenUtils.pt2Px(110f)
            ) {
                gravity = Gravity.CENTER
            }
            addVerticalLinearLayout(LoadingLayoutInitializer(dialog))
        }
    }
}
