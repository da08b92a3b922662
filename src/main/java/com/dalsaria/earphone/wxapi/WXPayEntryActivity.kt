/*
 * Subclasses the base WeChat pay entry activity under this package, adding nothing.
 */
package com.dalsaria.earphone.wxapi

import com.galtavo.wechatpay.BaseWXPayEntryActivity

class WXPayEntryActivity : BaseWXPayEntryActivity()
