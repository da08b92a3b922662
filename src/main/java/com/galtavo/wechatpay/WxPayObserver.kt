package com.galtavo.wechatpay

import com.galtavo.transaient.basepaylibrary.BasePayObserver
import com.galtavo.transaient.basepaylibrary.PayResource

/**
 * 微信支付的回调接收类
 */
interface WxPayObserver: BasePayObserver {

    /**
     * 结果的回调方法
     */
    override fun onChanged(wxPayResource: PayResource)
}
