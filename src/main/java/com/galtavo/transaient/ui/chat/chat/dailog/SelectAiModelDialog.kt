/*
 * On create, it sets up a non-clipping FrameLayout root and a rectangular ShadowLayout with a
 * focused shadow. It also builds a background drawable with a 12pt corner radius, converted to
 * pixels, in the container background colour. The constructor passes no context and a theme of 0
 * to BaseDialog.
 */
package com.galtavo.transaient.ui.chat.chat.dailog

import android.os.Bundle
import android.widget.FrameLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.view.shadow.ShadowLayout
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor

class SelectAiModelDialog protected constructor() : BaseDialog(null, 0) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(context)
        root.clipChildren = false

        var group = ShadowLayout(root.context, null)
        group.shadowFocused = true
        group.isRect = true
        group.clipChildren = false
        val background = DrawableBuilder()
        background.radius = AdaptScreenUtils.pt2Px(12f).toFloat()
        background.color = getColor(R.color.colorbgcontainer, null)
        background.build()
        throw NullPointerException()
    }

}
