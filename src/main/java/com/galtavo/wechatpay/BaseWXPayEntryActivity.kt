/*
 * A base WeChat SDK callback activity. It passes its launch intent, and any later one, to
 * FastWxPay.wxApi for parsing. It turns pay responses into PayResource values posted to
 * FastWxPay.payResult.
 */
package com.galtavo.wechatpay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.galtavo.transaient.basepaylibrary.PayResource
import com.galtavo.transaient.basepaylibrary.PayStatus

/**
 * Subclasses receive WeChat SDK callbacks. If FastWxPay.wxApi is null, no intent is dispatched and
 * the activity stays open.
 */
abstract class BaseWXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FastWxPay.wxApi?.handleIntent(intent, this)
        Log.e("onCreate","onCreate: ")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent() calls see it, not the one the activity was
        // launched with.
        setIntent(intent);
        FastWxPay.wxApi?.handleIntent(intent, this);
    }

    /**
     * 微信请求回调
     */
    override fun onReq(req: BaseReq?) {
        Log.e("onResp","onResp: ${req}")
    }

    /**
     * 微信返回的结果
     */
    override fun onResp(resp: BaseResp?) {
        Log.e("onResp","onResp: ${resp}")
        // 处理 支付回调
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any error code other than these three posts nothing, but the activity still
            // finishes.
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    FastWxPay.payResult?.postValue(PayResource(PayStatus.SUCCESS, null))
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    FastWxPay.payResult?.postValue(PayResource(PayStatus.CANCEL, null))
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    // Falls back to a local message when WeChat sends no error string.
                    FastWxPay.payResult?.postValue(PayResource(PayStatus.FAILED, resp.errStr?:getString(R.string.payment_error_occurred)))
                }
            }
            finish()
        }
    }
}
