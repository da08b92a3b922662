/*
 * A text view that, when constructed, sets its own text size through CompatUtils and takes its
 * text colour from the skin's solid primary colour resource.
 */
package com.galtavo.transaient.ui.chat.video.view

import android.content.Context
import android.util.AttributeSet
import app.insets.ResourceDisplayKt.getColor
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

class MivoViaExperienceTextView(
    context: Context,
    attrs: AttributeSet?
) : DbTextView(context, attrs) {

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    init {
        CompatUtils.setTextSizePtRes(this, 18)
        setTextColor(getColor(R.color.colortextsolidprimary, null))
    }
}
