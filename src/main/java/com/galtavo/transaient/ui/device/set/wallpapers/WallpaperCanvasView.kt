package com.galtavo.transaient.ui.device.set.wallpapers

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The wallpaper screen's canvas: the picture prepared for the case; reset clears it for a new one.
 */
class WallpaperCanvasView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun reset() {
        setImageDrawable(null)
    }
}
