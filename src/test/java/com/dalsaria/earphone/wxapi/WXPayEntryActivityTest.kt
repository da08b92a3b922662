/*
 * Builds the WeChat pay entry activity for each answer, sends it a PayResp with the given code and
 * text, and checks what reaches FastWxPay.payResult and that the activity finishes. A success and
 * a cancel each become a PayResource of their status, and a failure also keeps its error text. An
 * unhandled code such as ERR_SENT_FAILED leaves the result empty, but the activity still closes.
 */
package com.dalsaria.earphone.wxapi

import android.app.Application
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.galtavo.transaient.basepaylibrary.PayResource
import com.galtavo.transaient.basepaylibrary.PayStatus
import com.galtavo.wechatpay.FastWxPay
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * WeChat hands its pay answer to the entry activity, which posts it to the pending payment and closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WXPayEntryActivityTest {

    private fun answer(errCode: Int, errStr: String? = null): Pair<PayResource?, Boolean> {
        // A fresh LiveData for each answer, so a code that sets nothing reads null rather than the
        // value the previous answer left.
        FastWxPay.payResult = MutableLiveData()
        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        activity.onResp(PayResp().apply { this.errCode = errCode; this.errStr = errStr })
        // Runs what the activity posted to the main looper before its value and its finishing
        // state are read.
        shadowOf(Looper.getMainLooper()).idle()
        return (FastWxPay.payResult?.value as PayResource?) to activity.isFinishing
    }

    @Test
    fun eachPayAnswerReachesThePaymentAndTheEntryCloses() {
        assertEquals(PayResource(PayStatus.SUCCESS, null) to true, answer(BaseResp.ErrCode.ERR_OK))
        assertEquals(PayResource(PayStatus.CANCEL, null) to true, answer(BaseResp.ErrCode.ERR_USER_CANCEL))
        assertEquals(PayResource(PayStatus.FAILED, "declined") to true, answer(BaseResp.ErrCode.ERR_COMM, "declined"))
        val (unknown, closed) = answer(BaseResp.ErrCode.ERR_SENT_FAILED)
        assertEquals(null, unknown)
        assertTrue(closed)
    }
}
