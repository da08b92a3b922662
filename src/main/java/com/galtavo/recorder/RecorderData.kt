package com.galtavo.recorder

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 录音状态数据包装类，用于实现 Parcelable
 */
@Parcelize
data class RecorderData(val mRecorderState: RecorderState) : Parcelable
