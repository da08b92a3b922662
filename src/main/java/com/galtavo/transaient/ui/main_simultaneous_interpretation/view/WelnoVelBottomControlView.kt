/*
 * A variant of the audio/video bottom control bar whose pause control is hidden from construction
 * on.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation.view

import android.content.Context
import android.util.AttributeSet

class WelnoVelBottomControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AudioVideoTranslationBottomControlView(
    context,
    attrs
) {

    init {
        setPauseVisible(false)
    }
}
