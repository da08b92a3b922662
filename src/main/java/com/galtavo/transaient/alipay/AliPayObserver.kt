package com.galtavo.transaient.alipay

import com.galtavo.transaient.basepaylibrary.BasePayObserver

/**
 * 阿里支付回调
 */
interface AliPayObserver : BasePayObserver {
}
