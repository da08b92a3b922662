/*
 * Payment callbacks built on a lifecycle Observer of PayResource, so implementers must also
 * provide onChanged(PayResource).
 */
package com.galtavo.transaient.basepaylibrary

import androidx.lifecycle.Observer
import com.galtavo.transaient.basepaylibrary.PayResource

/**
 * 支付回调
 */
interface BasePayObserver : Observer<PayResource> {

    /**
     * 成功
     */
    fun onSuccess()

    /**
     * 完成
     */
    fun onComplete()

    fun onMessage(message: String)

    /**
     * 取消
     */
    fun onCancel()
}
