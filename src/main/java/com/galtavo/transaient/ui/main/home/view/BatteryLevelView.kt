package com.galtavo.transaient.ui.main.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.compose.runtime.e_2
import com.galtavo.transaient.ui.view.DbTextView
import app.home.headset.BatteryLevelViewInit
import app.insets.addFrameLayout
import app.insets.addHorizontalLinearLayout

class BatteryLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Each of these must be assigned by the child builders below before it is first read;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var levelText: DbTextView
    lateinit var leftIcon: ImageView
    lateinit var rightIcon: ImageView
    lateinit var levelProgress: ProgressBar

    init {
        orientation = VERTICAL
        // The child builders fill in the level text, progress bar and icons.
        addFrameLayout(this, e_2(17, context, this))
        addHorizontalLinearLayout(ViewGroup.LayoutParams.WRAP_CONTENT, BatteryLevelViewInit(this, 2))
    }
}
