/*
 * Reacts to one of two event kinds chosen by the index given at construction. A MivoViaEvent shows
 * the loading view and reloads data. An OrderSynchronousEvent closes the loading dialog and, when
 * isOk, sets result code 11 and shows the SECOND page.
 */
package app.pay2

import com.galtavo.entity.event.OrderSynchronousEvent
import com.galtavo.transaient.ui.pay.PayActivity
import com.zenderex.loading.dialog.LoadingDialog
import app.loadstate.MivoViaEvent
import app.loadstate.ConstantCallback
import app.viewstate.showLoading

internal class PayActivityHandler(private val activity: PayActivity, private val index: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // index picks the event type. 0 expects MivoViaEvent and any other value expects
        // OrderSynchronousEvent. A mismatch throws on the cast.
        when (index) {
            0 -> {
                value as MivoViaEvent
                activity.showLoading()
                activity.loadData()
            }
            else -> {
                value as OrderSynchronousEvent
                LoadingDialog.dismiss()
                // A failed sync only removes the loading dialog; the result code and page are left
                // as they were.
                if (value.isOk) {
                    activity.resultCode = 11
                    activity.setResult(activity.resultCode)
                    activity.showExPage(ConstantCallback.SECOND)
                }
            }
        }
    }
}
