/*
 * Runs one of two tasks chosen by arity, reading its inputs from untyped fields that each case
 * casts. Case 0 wraps the order string, activity and observer in a WxPayHolder and launches
 * PayCoroutine on the activity's lifecycle scope with PayExceptionHandler; an exception while
 * building or launching resumes the continuation in fifth with a Failed result. Any other arity
 * copies the note name into the rename request and posts it, logging failures instead of
 * rethrowing them.
 */
package app.payment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.coroutines.CoroutineErrorHandler
import app.coroutines.ErrorHandlerJob
import app.elnezo.home.ElneZoAction
import app.elnezo.home.ElneZoItemViewModel
import app.elnezo.home.RenameRequest
import app.elnezo.home.UiRefreshRunnable
import app.handler.PayExceptionHandler
import app.pay.PayCoroutine
import app.pay.WxPayHolder
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.pay.wxapi.`Pay$wxpay$2$payObserver$1`
import com.galtavo.transaient.ui.flash_record.home.ElneZoRequest
import com.zenderex.loading.dialog.LoadingDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The fields are positional; their meaning depends on arity, and a case does not read the fields
 * it has no use for.
 */
class PayOrCoroutineTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Serializable?,
    @JvmField val arity: Int
) : Runnable {
    override fun run() {
        when (arity) {
            // Starts the WeChat payment; a failure resumes the waiting continuation with Failed.
            0 -> {
                try {
                    val payHolder = WxPayHolder(
                        first as String,
                        second as FragmentActivity,
                        third as `Pay$wxpay$2$payObserver$1`
                    )
                    val payReq = fourth as PayReq
                    payHolder.activity.lifecycleScope.launch(
                        PayExceptionHandler(payHolder),
                        block = PayCoroutine(payHolder, payReq)
                    )
                } catch (e: Exception) {
                    @Suppress("UNCHECKED_CAST")
                    (fifth as Continuation<Any?>).resumeWith(
                        Result.success(
                            Failed(e.message ?: (sixth as Ref.ObjectRef<*>).element as String)
                        )
                    )
                }
            }
            // Posts the renamed note to the flash record request and closes the loading dialog.
            else -> {
                val handler = third as CoroutineErrorHandler
                // runCatching catches any Throwable, so a failed cast or post is logged and
                // LoadingDialog.dismiss is skipped.
                runCatching {
                    ErrorHandlerJob(null, handler, 1)
                    ThreadUtils.runOnUiThread(UiRefreshRunnable.INSTANCE)
                    val action = fifth as ElneZoAction
                    // A null note name becomes an empty string before it is set on the request.
                    val noteName = ((sixth as ElneZoItemViewModel).model as NoteInfo).noteName
                    (action as RenameRequest).noteName = noteName ?: ""
                    (fourth as ElneZoRequest).postResult(action)
                    LoadingDialog.dismiss()
                }.exceptionOrNull()?.let {
                    Log.e("ErrorCoroutineExceptionHandler", "handler invoke failed", it)
                }
            }
        }
    }
}
