package app.beauty

import com.galtavo.transaient.basepaylibrary.BasePayObserver
import com.galtavo.transaient.basepaylibrary.PayResource
import com.galtavo.transaient.basepaylibrary.PayStatus

/**
 * Hands a pay SDK's answer to its observer: success, then complete; a failure's message, then complete; or
 * cancel.
 */
fun notifyResult(observer: BasePayObserver, resource: PayResource) {
    when (resource.status) {
        PayStatus.SUCCESS -> {
            observer.onSuccess()
            observer.onComplete()
        }
        PayStatus.FAILED -> {
            observer.onMessage(resource.message ?: "")
            observer.onComplete()
        }
        PayStatus.CANCEL -> observer.onCancel()
    }
}
