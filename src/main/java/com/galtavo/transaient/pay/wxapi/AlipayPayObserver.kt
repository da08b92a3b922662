/*
 * Turns Alipay callbacks into a single resume of a coroutine waiting for a PayResult, using a
 * shared string holder to carry the outcome. onMessage stores an error text in the holder and
 * onSuccess clears it. onComplete then resumes with Idle.EMPTY or Failed, depending on the holder.
 * onCancel resumes with Idle.DEFAULT directly.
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
import com.galtavo.string.R
import com.galtavo.transaient.alipay.AliPayObserver
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class AlipayPayObserver(val errorHolder: Ref.ObjectRef<String>, val continuation: Continuation<PayResult>) :
    AliPayObserver {
    override fun onMessage(msg: String) {
        Log.e("PayPay", "onFailed: $msg")
        // An empty message is replaced with the localized failure text, so the holder is never
        // left empty here and a later onComplete resumes with Failed.
        errorHolder.element = (if (TextUtils.isEmpty(msg)) getStringRes(R.string.payment_failure_4548cc) else msg)!!
    }

    override fun onCancel() {
        Log.e("PayPay", "onCancel: ")
        continuation.resume(Idle.DEFAULT)
    }

    override fun onChanged(value: PayResource) {
        notifyResult(this, value)
    }

    override fun onComplete() {
        Log.e("PayPay", "onComplete: ")
        if (errorHolder.element.isEmpty()) {
            continuation.resume(Idle.EMPTY)
        } else {
            continuation.resume(Failed(errorHolder.element))
        }
    }

    override fun onSuccess() {
        Log.e("PayPay", "onSuccess: ")
        errorHolder.element = ""
    }
}
