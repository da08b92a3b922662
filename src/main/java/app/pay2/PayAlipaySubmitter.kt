/*
 * Sends the prepared order content to Alipay and suspends until a PayResult arrives, then checks
 * it through CheckPaymentResult on the main dispatcher. The content is submitBean's displayContent
 * on the PaySelectionState, which SubOrderLoader fills; if submitBean is still null, the !! throws
 * before any payment starts.
 */
package app.pay2

import android.os.Handler
import android.text.TextUtils
import app.payment.Failed
import app.payment.PayResult
import app.beauty.notifyResult
import app.reflect.CompatUtils
import com.alipay.sdk.app.PayTask
import com.galtavo.transaient.basepaylibrary.PayResource
import com.galtavo.transaient.basepaylibrary.PayStatus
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
        val content = (state as PaySelectionState).submitBean!!.displayContent
        val result = suspendCancellableCoroutine<PayResult> { c ->
            if (TextUtils.isEmpty(content)) {
                // Empty or null content resumes at once with a Failed result, and Alipay is never
                // called.
                c.resume(Failed(CompatUtils.getStringRes(R.string.parameter_error_bff0e8)))
            } else {
                // The holder starts with the generic payment-failure text and goes to the observer
                // with the continuation; the non-empty branch resumes the continuation nowhere
                // else.
                val text = Ref.ObjectRef<String>()
                text.element = CompatUtils.getStringRes(R.string.payment_failure_4548cc)
                val observer = AlipayPayObserver(text, c)
                // Alipay's SDK waits for the user on its own page, so it runs off the main thread; its
                // answer (9000 paid, 6001 left unpaid, any other code failed) goes to the observer.
                ThreadUtils.getCachedPool().execute {
                    val answer = PayTask(activity).payV2(content, true)
                    val status = when (answer["resultStatus"]) {
                        "9000" -> PayStatus.SUCCESS
                        "6001" -> PayStatus.CANCEL
                        else -> PayStatus.FAILED
                    }
                    // Switches back to the UI thread to deliver the mapped status together with
                    // Alipay's memo text.
                    ThreadUtils.runOnUiThread { notifyResult(observer, PayResource(status, answer["memo"])) }
                }
                // On cancellation, every pending callback and message on the main handler is
                // removed, including a queued notifyResult. The payV2 call already running on the
                // pool is not interrupted.
                c.invokeOnCancellation {
                    (ThreadUtils.getMainHandler() as Handler).removeCallbacksAndMessages(null)
                }
            }
        }
        // CheckPaymentResult runs on the main dispatcher no matter which thread resumed the
        // suspension.
        withContext(Dispatchers.Main) { CheckPaymentResult(result, activity, state, null).invokeSuspend(Unit) }
    }
}
