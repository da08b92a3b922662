/*
 * Bridges WeChat Pay callbacks to a coroutine waiting for a PayResult, sharing one error holder
 * between the callbacks. onMessage records a failure text and onSuccess clears it. onComplete
 * resumes with Idle.EMPTY when the holder is empty and with Failed otherwise, while onCancel
 * resumes with Idle.DEFAULT.
 */
package com.galtavo.transaient.pay.wxapi

import app.reflect.getStringRes
import android.text.TextUtils
import android.util.Log
import app.beauty.notifyResult
import app.payment.Failed
import app.payment.Idle
import app.payment.PayResult
import com.galtavo.transaient.basepaylibrary.PayResource
import com.galtavo.wechatpay.FastWxPay as WxPayHolder
import com.galtavo.string.R
import com.galtavo.wechatpay.WxPayObserver
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class WxpayPayObserver(val errorHolder: Ref.ObjectRef<String>, val continuation: Continuation<PayResult>) :
    WxPayObserver {
    /*数据改变*/
    override fun onChanged(t: PayResource) {
        notifyResult(this, t)
        // After the change is forwarded, both shared slots in the pay holder are set to null.
        WxPayHolder.currentObserver = null
        WxPayHolder.currentOrder = null
    }

    /*失败*/
    override fun onMessage(msg: String) {
        Log.e("PayPay", "onFailed: $msg")
        errorHolder.element = (if (TextUtils.isEmpty(msg)) getStringRes(R.string.payment_failure_4548cc) else msg)!!
    }

    /*取消*/
    override fun onCancel() {
        Log.e("PayPay", "onCancel: ")
        continuation.resume(Idle.DEFAULT)
    }

    /*完成*/
    override fun onComplete() {
        Log.e("PayPay", "onComplete: ")
        // An empty holder, as onSuccess leaves it, means Idle.EMPTY; any recorded message goes out
        // as Failed carrying that text.
        if (errorHolder.element.isEmpty()) {
            continuation.resume(Idle.EMPTY)
        } else {
            continuation.resume(Failed(errorHolder.element))
        }
    }

    /*成功*/
    override fun onSuccess() {
        Log.e("PayPay", "onSuccess: ")
        errorHolder.element = ""
    }
}
