/*
 * Confirms a payment order by polling the server for its result and broadcasting the outcome
 * through GlobalEvent. Only one check runs at a time, because checkOrder cancels the previous job
 * held in mJob before it launches a new one in the app scope. On success it refreshes user info
 * and posts a pay event and an order-sync event. A failed request, an unsettled order or a thrown
 * error shows a toast and posts a failed order-sync event. Thrown errors take that path through
 * the exception handler.
 */
package com.galtavo.transaient.funs.order

import com.blankj.utilcode.util.ActivityUtils
import com.galtavo.entity.event.OrderSynchronousEvent
import com.galtavo.entity.event.PayEvent
import com.galtavo.entity.pay.OrderInfoBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ext.e
import com.galtavo.transaient.ext.showToast
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.ui.pay.PayActivity

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object OrderManager {
    private var mJob: Job? = null

    /**
     * Builds a new handler for each launch. Cancellation is ignored, so when checkOrder cancels a
     * superseded check, no failure toast appears. Any other error is logged and reported as a
     * failed sync.
     */
    private fun getHandler(): CoroutineExceptionHandler {
        val COEH = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (exception is CancellationException || exception.cause is CancellationException) {

                } else {
                    if (ProviderApplicationInfo.isOutLog()) {
                        exception.printStackTrace()
                    }
                    val from = com.galtavo.transaient.error.handleException(exception)
                    val msg = "runTry error:" + exception.message + "  from=" + (from.message ?: "")
                    msg.e("ErrorCoroutineExceptionHandler")
                    TranslateExt.getTranslate(R.string.order_information_synchronization_failed_please_try_again_later_c19970).showToast()
                    GlobalEvent.postOrderSynchronousEvent(OrderSynchronousEvent(false))
                }
            }
        }
        return COEH
    }

    fun checkOrder(mOrderInfoBean: OrderInfoBean) {
        mJob?.cancel()
        mJob = launchTry(ServiceHub.appScope, getHandler()) {
            var result = ServiceHub.getHttp().pay().inspectPayResult(mOrderInfoBean.orderId)
            // Poll up to 10 more times while the order is still pending
            for (i in 0 until 10) {
                if (result.isSuccess) {
                    val data = result.getOrNull()
                    // Status 20 or 30 stops polling, and so does a failed request. Any other
                    // status waits one second and queries again. If neither status ever arrives,
                    // the query runs 11 times in all over about 10 seconds.
                    if (data?.status == 20 || data?.status == 30) {
                        break
                    }
                } else {
                    break
                }
                delay(1000)
                result = ServiceHub.getHttp().pay().inspectPayResult(mOrderInfoBean.orderId)
            }

            val data = if (result.isSuccess) {
                result.getOrNull()
            } else {
                null
            }

            if (data?.isSuccess == true) {
                ServiceHub.getUser().synchronousRefreshUserInfo()
                GlobalEvent.postPayEvent(PayEvent())
                val orderSynchronousEvent =
                    OrderSynchronousEvent(true).also {
                        // The event asks for a refresh only when the top activity is not the pay
                        // screen.
                        it.doYouWantToRefresh = ActivityUtils.getTopActivity() !is PayActivity
                    }
                GlobalEvent.postOrderSynchronousEvent(orderSynchronousEvent)
            } else {
                //提示用户手动刷新
                TranslateExt.getTranslate(R.string.order_information_synchronization_failed_please_try_again_later_c19970)
                    .showToast()
                GlobalEvent.postOrderSynchronousEvent(OrderSynchronousEvent(false))
            }
        }
    }
}
