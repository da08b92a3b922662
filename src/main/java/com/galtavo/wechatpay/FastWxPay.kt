package com.galtavo.wechatpay

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.galtavo.transaient.basepaylibrary.PayResource
import com.galtavo.transaient.basepaylibrary.PayStatus
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * 快速微信支付
 */
internal class FastWxPay(appId: String, val activity: FragmentActivity, val observer: WxPayObserver) {
    private var isPaying = false

    /**
     * wxApi and payResult are companion fields, so each new instance replaces them. Construction
     * throws when registerApp fails.
     */
    init {
        payResult = MutableLiveData()
        wxApi = WXAPIFactory.createWXAPI(activity, "")
        val registerApp = wxApi!!.registerApp(appId)
        Log.e("wxPay", "registerApp: $registerApp")
        if (!registerApp) throw  Exception("微信初始化失败")
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // The first onResume is the activity's own start, not a return from WeChat. Only later
            // resumes check the pay result.
            var skipFirstResume = true
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                if (skipFirstResume) {
                    skipFirstResume = false
                    return
                }
                activity.lifecycleScope.launch {
                    checkPayResult(this@FastWxPay, owner, this@FastWxPay.observer)
                }
                Log.e("wxPay", "onResume: ")
            }
        })
    }


    fun isWxInstalled(context: Context): Boolean {
        return try {
            // getPackageInfo throws when the package is absent, and any exception counts as not
            // installed.
            context.packageManager.getPackageInfo("com.tencent.mm", 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        var wxApi: IWXAPI? = null
        var payResult: MutableLiveData<Any?>? = null
        /** The observer and the request of the payment under way; its observer clears them once answered. */
        var currentObserver: WxPayObserver? = null
        var currentOrder: PayReq? = null
    }


    fun pay(payReq: PayReq) {
        currentObserver = observer
        currentOrder = payReq

        // The handler rethrows, so a failure in sendPayRequest is not silently dropped.
        activity.lifecycleScope.launch(CoroutineExceptionHandler { _, t -> throw t!! }) {

           sendPayRequest(payReq)
        }
    }

    /**
     * Hands the order to WeChat. Throws when WeChat does not take it, so the caller's handler
     * reports the failure.
     */
    private fun sendPayRequest(payReq: PayReq) {
        val sent = wxApi?.sendReq(payReq) ?: false
        if (!sent) throw Exception("微信支付请求失败")
        isPaying = true
    }

    /**
     * Runs when the page comes back from WeChat: the answer that the entry activity posted goes to
     * the observer; without one the payment counts as cancelled.
     */
    private fun checkPayResult(pay: FastWxPay, owner: LifecycleOwner, observer: WxPayObserver) {
        if (!pay.isPaying || !owner.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) return
        pay.isPaying = false
        val result = payResult?.value as? PayResource ?: PayResource(PayStatus.CANCEL, null)
        payResult?.value = null
        observer.onChanged(result)
    }
}
