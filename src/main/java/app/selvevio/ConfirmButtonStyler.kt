/*
 * Styles a confirm button with the dialog confirm background drawable and a text colour resolved
 * through the button's own context.
 */
package app.selvevio

import androidx.core.content.ContextCompat
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbTextView

object ConfirmButtonStyler : (DbTextView) -> Unit {
    override fun invoke(btn: DbTextView) {
        btn.setBackgroundResource(R.drawable.selvevio_dialog_confirm_btn_bg)
        btn.setTextColor(ContextCompat.getColor(btn.context, R.color.selvevio_scan_btn_fg2))
    }
}
