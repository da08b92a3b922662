package com.galtavo.transaient.proider.net.websockt

import android.os.Parcelable
import androidx.annotation.Keep
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultCode
import kotlinx.parcelize.Parcelize

/**
 * 识别错误
 */
@Keep
@Parcelize
data class AsrError(
    val requestId: String,
    val asrDetailError: AsrResultCode,
    val tip: String?
) : Parcelable
