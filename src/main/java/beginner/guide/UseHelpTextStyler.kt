/*
 * Styles a DbTextView as the "use help" heading with fake bold text, no font padding, 20pt size
 * and the skin's primary text colour.
 */
package beginner.guide

import app.reflect.CompatUtils
import app.ble.notify.BluetoothHelpers.setThemeTextColor
import com.galtavo.string.R
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R as SkinR

class UseHelpTextStyler : (DbTextView) -> Unit {
  override fun invoke(target: DbTextView) {
    // Fake bold thickens the strokes without needing a bold typeface.
    target.paint.isFakeBoldText = true
    target.text = CompatUtils.getStringRes(R.string.use_help)
    target.setIncludeFontPadding(false)
    CompatUtils.setTextSizePtRes(target, 20)
    setThemeTextColor(target, SkinR.color.colortextprimary)
  }

  companion object {
    val INSTANCE: UseHelpTextStyler = UseHelpTextStyler()
  }
}
