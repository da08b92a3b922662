/*
 * Sets up the add-image label: the add_image string in the tertiary text skin color, text size 16
 * through setTextSizePtRes, with its content centered.
 */
package app.notes.flash

import android.view.Gravity
import app.insets.ResourceDisplayKt.getColor
import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R as SkinR

internal val TEXT_VIEW_INITIALIZER: DbTextView.() -> Unit = {
    this.text = CompatUtils.getStringRes(R.string.add_image)
    this.setTextColor(getColor(SkinR.color.colortexttertiary, null))
    CompatUtils.setTextSizePtRes(this, 16)
    this.gravity = Gravity.CENTER
}
