/*
 * Sets up the second sort text in the create-time row and registers it as dialog.secondSortText.
 * It uses wrap-content size, size-16 text without font padding, and the primary theme color set
 * through setThemeTextColor.
 */
package filter

import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.ble.notify.BluetoothHelpers.setThemeTextColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.setTextSizePtRes

class FilterTextInit(
    private val dialog: FilterDialog,
) : (DbTextView) -> Unit {
    override fun invoke(textView: DbTextView) {
        dialog.secondSortText = textView
        // Keeps its natural width, so it sits between the weighted create-time label and the
        // trailing sort icon.
        textView.setLinearLayoutParams(WRAP_CONTENT, WRAP_CONTENT, null)
        textView.includeFontPadding = false
        textView.setTextSizePtRes(16)
        setThemeTextColor(textView, R.color.colorprimary)
    }
}
