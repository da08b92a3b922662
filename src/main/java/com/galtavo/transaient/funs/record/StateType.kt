/*
 * Lists the tags that StarrySkyStateCompat carries in its type field. Each constant stands for
 * exactly one StarrySkyState subtype: toCompat sets it, and toStarrySkyState switches on it to
 * pick the constructor and the fields it requires.
 */
package com.galtavo.transaient.funs.record

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code for this enum. Each constant added here also needs a
 * branch in both conversion functions, since the when in toStarrySkyState has no else.
 */
@Parcelize
enum class StateType: Parcelable {

    /**
     * 特殊：错误的时候的状态
     */
    ON_FAILED,

    /**
     * 录音相关的状态
     */
    RECORDING,

    /**
     * 音量变化状态
     */
    AMPLITUDE,

    /**
     * 录音时长变化
     */
    TIME_ELAPSED,

    /**
     * 录音保存为文件了
     */
    RECORDING_FILE,

    /**
     * 长连接相关的信息
     */
    LONG_CONNECT,

    /**
     * 离线转译结果
     */
    OFFLINE_RESULT,

    /**
     * 语音识别结果
     */
    ASR_LYZX_RESULT,

    /**
     * 语音情绪识别结果
     */
    ASR_LYZX_EMOTION,

    /**
     * 流式语音结果
     */
    TSCY_RESULT,

    /**
     * 语音数据结果
     */
    TSCY_VOICE_RESULT,

    /**
     * 流式语音结果
     */
    YYFY_RESULT,

    /**
     * 语音合成结果
     */
    YYFY_SYNTHESIS,

    /**
     * AI 通话语音识别结果
     */
    ASR_AI_CALL_RESULT,

    /**
     * 通话录音语音识别结果
     */
    CALL_RECORDING_RESULT,

    /**
     * 录音数据块
     */
    RECORD_AUDIO_CHUNK,

    /**
     * SCO 失败，回退手机麦克风
     */
    SCO_FALLBACK_TO_PHONE_MIC,

    /**
     * 同声传译语音数据
     */
    THFY_VOICE_RESULT,

    /**
     * 通话翻译结果
     */
    WELNO_VEL_RESULT,

    /**
     * 通话翻译流式结果
     */
    WELNO_VEL_STREAM_RESULT,

    /**
     * 音视频翻译语音数据
     */
    YSPFY_VOICE_RESULT,

    /**
     * 音视频翻译流式结果
     */
    YSPFY_RESULT,
}
