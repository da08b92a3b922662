package app.pay2

import android.os.Handler
import android.text.TextUtils
import app.payment.Failed
import app.payment.PayResult
import app.reflect.CompatUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.string.R
import com.galtavo.transaient.pay.wxapi.AlipayPayObserver
import com.galtavo.transaient.ui.pay.PayActivity
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class PayAlipaySubmitter(private val activity: PayActivity, private val state: PayFlowState) {
    suspend fun submit() {
        // submitBean must already be set, or !! throws.
        val content = (state as PaySelectionState).submitBean!!.displayContent
        val result = suspendCancellableCoroutine<PayResult> { c ->
            if (TextUtils.isEmpty(content)) {
                c.resume(Failed(CompatUtils.getStringRes(R.string.parameter_error_bff0e8)))
            } else {
                val text = Ref.ObjectRef<String>()
                // Default failure text. The observer receives this holder along with the
                // continuation.
                text.element = CompatUtils.getStringRes(R.string.payment_failure_4548cc)
                val observer = AlipayPayObserver(text, c)
                ThreadUtils.runOnUiThread(
                    androidx.core.provider.a_2(activity, content, observer, 18, 0)
                )
                // On cancellation, every pending callback and message on the main handler is
                // removed, not only this one.
                c.invokeOnCancellation {
                    (ThreadUtils.getMainHandler() as Handler).removeCallbacksAndMessages(null)
                }
            }
        }
        // The result is checked on the main thread.
        withContext(Dispatchers.Main) { CheckPaymentResult(result, activity, state).invoke() }
    }
}
