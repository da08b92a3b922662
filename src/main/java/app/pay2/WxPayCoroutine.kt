/*
 * Starts a WeChat payment from server-supplied configuration, suspends until a PayResult is
 * available, then passes that result to PaymentStatusCheck on the main thread. The configuration
 * JSON comes from the selection state's submitted bean. Each required field is checked for
 * emptiness in a fixed order, and the first empty one ends the payment as Failed with its name.
 * Otherwise a PayReq is filled and sent from the UI thread, with the continuation and a default
 * failure message handed to the observer.
 */
package app.pay2

import android.text.TextUtils
import app.payment.Failed
import app.payment.PayResult
import app.reflect.CompatUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.pay.WxConfigurationBean
import com.galtavo.string.R
import com.galtavo.transaient.pay.wxapi.WxpayPayObserver as PayObserver
import com.galtavo.wechatpay.FastWxPay
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.pay.PayActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 微信支付
 */
suspend fun  wxPayCoroutine(activity: PayActivity, payParams: PayFlowState) {
    // The cast and !! throw if the state is not a PaySelectionState or has no submitted bean.
    val wxConfigurationBean = GsonHelper.gson.fromJson(
        (payParams as PaySelectionState).submitBean!!.displayContent,
        WxConfigurationBean::class.java
    )
    //appid	公众账号ID
    val appid = wxConfigurationBean.appid
    //partnerid	商户号
    val partnerId = wxConfigurationBean.partnerId
    //prepayid	预支付交易会话ID
    val prepayId = wxConfigurationBean.prepayId
    //package	扩展字段
    val packageValue = wxConfigurationBean.packageValue
    //noncestr	随机字符串
    val noncestr = wxConfigurationBean.noncestr
    //timestamp	时间戳
    val timestamp = wxConfigurationBean.timestamp
    //sign	签名
    val sign = wxConfigurationBean.sign

    val payResult  =  suspendCancellableCoroutine<PayResult> {std ->
        if (TextUtils.isEmpty(appid)) {
            std.resume(Failed("appId is empty"))
        } else if (TextUtils.isEmpty(partnerId)) {
            std.resume(Failed("partnerId is empty"))
        } else if (TextUtils.isEmpty(prepayId)) {
            std.resume(Failed("prepayId is empty"))
        } else if (TextUtils.isEmpty(packageValue)) {
            std.resume(Failed("packageValue is empty"))
        } else if (TextUtils.isEmpty(noncestr)) {
            std.resume(Failed("noncestr is empty"))
        } else if (TextUtils.isEmpty(timestamp)) {
            std.resume(Failed("timestamp is empty"))
        } else if (TextUtils.isEmpty(sign)) {
            std.resume(Failed("sign is empty"))
        } else {
            val request = PayReq().apply {
                this.appId = appid
                this.partnerId = partnerId
                this.prepayId = prepayId
                this.packageValue = packageValue
                this.nonceStr = noncestr
                this.timeStamp = timestamp
                this.sign = sign
            }


            // Ref.ObjectRef lets the observer and the catch block share one mutable message,
            // starting from a localized failure string.
            val resultStr  = Ref.ObjectRef<String>().apply {
                element = CompatUtils.getStringRes(R.string.payment_failure_4548cc)
            }
            val wxObserver = PayObserver(resultStr,std)
            // The coroutine stays suspended here; the SDK call is posted to the UI thread, and
            // resumption comes from the observer or from the catch below.
            ThreadUtils.runOnUiThread {
                // A WeChat that can't take the order fails the payment with its reason.
                try {
                    FastWxPay(appid, activity, wxObserver).pay(request)
                } catch (e: Exception) {
                    std.resume(Failed(e.message ?: resultStr.element))
                }
            }

            std.invokeOnCancellation {
            }
        }
    }

    // Only the result check switches to the main thread; the parsing above runs on whatever
    // dispatcher called this function.
    withContext(Dispatchers.Main){
        PaymentStatusCheck(payResult, activity, payParams, null).invokeSuspend(Unit)
    }
}
