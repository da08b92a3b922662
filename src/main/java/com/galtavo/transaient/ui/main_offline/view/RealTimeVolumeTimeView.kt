/*
 * Reuses FlipTimeView's flipping time display unchanged, adding only context and
 * optional-attribute constructors.
 */
package com.galtavo.transaient.ui.main_offline.view

import android.content.Context
import android.util.AttributeSet

class RealTimeVolumeTimeView : FlipTimeView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

}
