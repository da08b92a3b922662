/*
 * Stores the text view on the dialog as firstSortText and styles it with wrap-content size, no
 * font padding, 16 text size and the primary colour; it sets no text itself.
 */
package filter

import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.setTextSizePtRes
import app.ble.notify.BluetoothHelpers.setThemeTextColor
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

internal class FilterStatusView(
    private val dialog: FilterDialog,
) : (DbTextView) -> Unit {
    override fun invoke(textView: DbTextView) {
        dialog.firstSortText = textView
        setLinearLayoutParams(textView, -2, -2, null)
        textView.includeFontPadding = false
        textView.setTextSizePtRes(16)
        setThemeTextColor(
            textView,
            R.color.colorprimary
        )
    }
}
