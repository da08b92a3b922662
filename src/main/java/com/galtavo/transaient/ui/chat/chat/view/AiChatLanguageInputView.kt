/*
 * Voice input for the chat: it records while held and collects speech-recognition text from
 * StarrySky. onRecordStart refuses during a phone call, resets the fields and launches
 * StartRecordingTask on the view's lifecycle scope. onRecordEnd pauses recording and drops takes
 * shorter than one second. Otherwise it marks the release and runs RecordFinishTask on the IO
 * dispatcher. onStarryState meanwhile stores each result. The volatile fields are shared between
 * the listener callbacks and those background tasks, and cancel or detach clear them.
 */
package com.galtavo.transaient.ui.chat.chat.view

import kotlinx.coroutines.Job

import android.content.Context
import android.util.AttributeSet
import app.beauty.PhoneCallUtils
import app.chat.ui.RecordFinishTask
import app.chat.ui.StartRecordingTask
import app.insets.showToast
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import app.error.launchDefault
import app.error.launchWithContext
import androidx.lifecycle.lifecycleScope
import app.reflect.getStringRes

class AiChatLanguageInputView constructor(
    context: Context, attrs: AttributeSet?,
) : AiRecordInputView(context, attrs),
    StarrySkyListener {

    /**
     * onRecordEnd measures against this: a release 800 ms after it counts as too short, while one
     * at 1200 ms is accepted and becomes the new reference.
     */
    @JvmField
    var recordStartTime: Long = 0

    /**
     * Becomes true only when a sentence-final result arrives after release, and is cleared at each
     * release and reset.
     */
    @Volatile
    @JvmField
    var sentenceReady = false

    /**
     * Set when an accepted release starts the finish task, so that sentence-final results arriving
     * afterwards can set sentenceReady.
     */
    @Volatile
    @JvmField
    var awaitingPostRelease = false

    /**
     * Time of the most recent recognition result, and 0 when none has arrived since the last
     * reset.
     */
    @Volatile
    @JvmField
    var lastResultTime = 0L

    /**
     * Holds the job launched by onRecordEnd, and recordCancel, onRecordEnd and detach each cancel
     * it.
     */
    private var recordingJob: Job? = null


    /**
     * Replaced, not appended, by each recognition result, so it always holds the latest full text.
     */
    @Volatile
    @JvmField
    var recognizedText: String = "" // 默认值，表示没有初始文本

    /** Set when a phone call or a parse failure stopped the voice input. */
    @JvmField
    var suspendedByPhoneCall = false

    @JvmField
    var forceStop = false


    override fun recordCancel() {
        // The pending finish job is cancelled and the fields cleared before recording stops, so no
        // late result is kept from the cancelled take.
        recordingJob?.cancel(null)
        resetRecordingState()
        mOnVoiceProcessingState?.invoke(false)
        StarrySky.stopRecording()
        StarrySky.resetNoteInfoVm()
        super.recordCancel()
    }

    override fun onRecordEnd() {
        Log.e("AiChatLanguage","recordFinish:start")
        recordingJob?.cancel(null)
        // Recording is paused before the length check, so even a rejected take stops capturing at
        // once.
        StarrySky.pauseRecording()
        val nowTime = System.currentTimeMillis()
        // 录音时间太短的处理部分
        if (nowTime - recordStartTime < 1000) {
            resetRecordingState()
            getStringRes(R.string.speech_time_too_short_54486c).showToast()
            mOnRecordStartFinish?.invoke(false)
            mOnVoiceProcessingState?.invoke(false)
            Log.e("AiChatLanguage", "recordFinish: 录音时间太短")
            StarrySky.stopRecording()
            StarrySky.resetNoteInfoVm()
            return
        }
        recordStartTime = nowTime
        sentenceReady = false
        awaitingPostRelease = true
        mOnVoiceProcessingState?.invoke(true)
        // Without a lifecycle owner the safe calls give null, so no finish task runs and
        // recordingJob becomes null.
        recordingJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launchWithContext(Dispatchers.IO) { RecordFinishTask(this@AiChatLanguageInputView).run() }
    }

    override fun onRecordStart() {
        // When tipIfInCall reports a call, the touch is cancelled and processing is reported as
        // off before any recording begins.
        if(PhoneCallUtils.tipIfInCall(context, true)){
            cancelTouch()
            mOnVoiceProcessingState?.invoke(false)
            return
        }
        resetRecordingState()
        Log.e("AiChatLanguage", "recordInit: ",)
        // With no top activity, the elvis return skips the start task.
        ActivityUtils.getTopActivity()?.apply {
            val life = this@AiChatLanguageInputView.findViewTreeLifecycleOwner()
            if (null != life) {
                life.lifecycleScope.launchDefault { StartRecordingTask(this@AiChatLanguageInputView, this@apply, life).run() }
            } else {
                Log.e("AiChatLanguage", "lifecycleScope  is null")
            }
        }?:return

    }//初始化录音


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recordingJob?.cancel(null)
        resetRecordingState()
        mOnVoiceProcessingState?.invoke(false)
        StarrySky.reRemove("aichatlanguageInputView", this)
    }

    override fun onStarryState(info: StarrySkyState) {
        when (info) {
            //当前收到asr 听翻传来语音转文字
            is StarrySkyState.AsrLyzxResult -> {
                val vo = info.data
                val isSentence = info.isSentence
                // 通过 data.getContent() 获取文本内容
                val vvmData = vo.content?.trim().orEmpty()
                val sentenceText = vo.mData.printSentence().trim()
                val content = vvmData.ifEmpty {
                    sentenceText
                }
                recognizedText = content
                lastResultTime = System.currentTimeMillis()
                // A sentence-final result before release only updates the text; sentenceReady
                // waits until after release.
                if (isSentence && awaitingPostRelease) {
                    sentenceReady = true
                }
                Log.e(
                    "AiChatLanguage",
                    "onAsrNext: $recognizedText isSentence=$isSentence awaitingPostRelease=$awaitingPostRelease",
                )
            }

          else -> {}
        }
    }

    /**
     * Clears the release flag, sentence flag, text and timestamp together, so a new take never
     * sees a previous one's values.
     */
    fun resetRecordingState() {
        awaitingPostRelease = false
        sentenceReady = false
        recognizedText = ""
        lastResultTime = 0L
    }

}
