/*
 * Defines the events a recording and speech-result pipeline emits: recorder state, raw audio
 * chunks, amplitude and elapsed time, recognition and translation results, synthesized audio,
 * connection details, offline task outcomes, and failures wrapped from StarrySkyErrorEvent.
 * Variants holding a ByteArray override equals and hashCode to compare array contents, because the
 * generated data-class versions would compare array references. The top-level helper builds the
 * recording error text that the StarrySkyErrorEvent variants use.
 */
package com.galtavo.transaient.funs.record

import app.reflect.getStringRes
import com.galtavo.string.R
import android.text.TextUtils
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import com.galtavo.transaient.proider.net.websockt.bean.St
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm

/**
 * 去除首尾空白后的 [headsetReason] 非空时直接作为文案，否则使用通用的录音异常文案。
 */
internal fun recordingExceptionMsgWithHeadsetReason(headsetReason: String?): String {
    val base = getStringRes(R.string.recording_exception_e38a8b)
    // A null reason and a whitespace-only reason both become empty here and fall back to the
    // generic text, while "  x " yields "x".
    val r = headsetReason?.trim().orEmpty()
    return r.takeIf { it.isNotEmpty() } ?: base
}

sealed class StarrySkyState {
    data class RecordState(val state: RecorderState) : StarrySkyState()
    /**
     * Equality and hash depend only on the byte contents, so two captured chunks with identical
     * samples are equal even when they are distinct arrays.
     */
    data class RecordAudioChunkCaptured(val mByteArray: ByteArray) : StarrySkyState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as RecordAudioChunkCaptured
            if (!mByteArray.contentEquals(other.mByteArray)) return false
            return true
        }

        override fun hashCode(): Int {
            return mByteArray.contentHashCode()
        }
    }

    data class RecordingFile(val file: String) : StarrySkyState()
    data class RecordAmplitudeListener(val max: Int) : StarrySkyState()
    data class RecordTimeElapsedInMillis(val time: Long) : StarrySkyState()
    data class AsrLyzxResult(val data: AsrResultBeanVm, val isSentence: Boolean) :
        StarrySkyState()

    data class AsrAiCallResult(val data: AsrResultBeanVm, val isSentence: Boolean) :
        StarrySkyState()

    data class CallRecordingResult(val data: AsrResultBeanVm, val isSentence: Boolean) :
        StarrySkyState()


    /**
     * Carries no payload, so it is a single shared instance with nothing to compare.
     */
    object welnoVelResult : StarrySkyState()
    data class WelnoVelStreamResult(val ext: StreamSpeechResultBeanVm) : StarrySkyState()
    /**
     * meta is left out of equals and hashCode, so chunks with the same bytes but different meta
     * compare equal.
     */
    data class YspfyVoiceResult(val result: ByteArray,val meta: HeadsetTtsWsChunkMeta? = null ) : StarrySkyState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as YspfyVoiceResult

            if (!result.contentEquals(other.result)) return false

            return true
        }

        override fun hashCode(): Int {
            return result.contentHashCode()
        }
    }
    data class ThfyVoiceResult(val result: ByteArray, val audioDirection: String,val meta: HeadsetTtsWsChunkMeta?=null) :
        StarrySkyState() {
        /**
         * Equality uses the byte contents plus audioDirection; meta is ignored, as in
         * YspfyVoiceResult.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ThfyVoiceResult

            if (!result.contentEquals(other.result)) return false
            if (audioDirection != other.audioDirection) return false

            return true
        }

        override fun hashCode(): Int {
            var result1 = result.contentHashCode()
            // Combines the two fields with multiplier 31 in the same order that equals checks
            // them, so equal instances always get equal hashes.
            result1 = 31 * result1 + audioDirection.hashCode()
            return result1
        }
    }

    data class yspfyResult(val ext: StreamSpeechResultBeanVm) :
        StarrySkyState()

    data class tscyResult(val ext: StreamSpeechResultBeanVm) :
        StarrySkyState()


    data class AsrEmotionResult(val st: St) : StarrySkyState()
    data class tscyVoiceResult(val result: ByteArray) :
        StarrySkyState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as tscyVoiceResult

            if (!result.contentEquals(other.result)) return false

            return true
        }

        override fun hashCode(): Int {
            return result.contentHashCode()
        }
    }

    data class YyfyResult(val ext: StreamSpeechResultBeanVm) : StarrySkyState()
    /**
     * resultState defaults to 0, and only the value 1 makes isTimeOut true. Every constructor
     * field, including num, takes part in equality and hashing.
     */
    data class SpeechSynthesis(
        val resultState: Int = 0,
        val result: ByteArray,
        val id: String,
        val text: String,
        val num: Int = 0
    ) : StarrySkyState() {
        /**
         * 是否是语音超时
         */
        val isTimeOut: Boolean
            get() = run { return resultState == 1 }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SpeechSynthesis

            if (resultState != other.resultState) return false
            if (num != other.num) return false
            if (!result.contentEquals(other.result)) return false
            if (id != other.id) return false
            if (text != other.text) return false

            return true
        }

        override fun hashCode(): Int {
            var result1 = resultState
            result1 = 31 * result1 + num
            result1 = 31 * result1 + result.contentHashCode()
            result1 = 31 * result1 + id.hashCode()
            result1 = 31 * result1 + text.hashCode()
            return result1
        }
    }

    data class LongConnect(val wsId: String, val wsAppKey: String) : StarrySkyState()
    /**
     * isSuccess holds only when errorCode is exactly "0". TextUtils.equals treats a null errorCode
     * as unequal to "0", so a null code or any other code makes isError true.
     */
    data class OfflineResult(val taskId: String, val errorCode: String?, val msg: String?) :
        StarrySkyState() {
        /**
         * 是否离线转换成功
         */
        val isSuccess: Boolean
            get() = TextUtils.equals(errorCode, "0")

        /**
         * 是否离线转换 失败
         */
        val isError: Boolean
            get() = !isSuccess
    }

    data object ScoFallbackToPhoneMic : StarrySkyState()
    /**
     * Carries a StarrySkyErrorEvent whose msg was resolved when the event was built, so consumers
     * can show it without a further lookup.
     */
    data class OnFailed(val errorEvent: StarrySkyErrorEvent) : StarrySkyState()
}
