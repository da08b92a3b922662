/*
 * A hold-to-talk input that drives speech recording through the IAppInterface singleton and moves
 * the AiProfileView avatar between states as a take starts or is cancelled. onRecordStart checks
 * for a phone call, moves the avatar and starts recording; onRecordEnd hides the tip views behind
 * a spinner and stops recording. A monitor listener passes recognized text to mArsRecordFinish and
 * records each status in lastState. A RECORD_MAX status cancels the take through resetRecordState.
 * The recordingShown flag ties onRecordEnd's spinner to hideLoadingTip. Detaching silences the
 * monitor and releases the players and pending main-thread tasks.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import app.audio2.AnswerRecognitionState
import app.audio2.ChatPlaybackCoordinator
import app.audio2.RecognitionPromptState
import app.audio2.RecognitionToAnswerState
import app.audio2.RecognitionToStandbyState
import app.audio2.StandbyState
import app.audio2.StandbyToRecognitionState
import app.audio2.WelcomeState
import app.beauty.PhoneCallUtils
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.play.AiProfileView
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.atmosphere.protocol.VideoRecordState
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.resetRotation
import app.insets.showView
import app.insets.startRotation
import com.galtavo.transaient.ChannelBinding

class AiCallInputView : AiRecordInputView {

    /**
     * Receives the recognized text, and recordCancel sends it an empty string, so receivers see a
     * cancelled take as empty text.
     */
    var mArsRecordFinish: ((String) -> Unit)? = null
    var player: AiProfileView? = null
    var onFishCallback: ((String) -> Unit)? = null
    /**
     * A 24×24 pt centred spinner tinted with the primary text colour; it stays hidden until
     * onRecordEnd shows it.
     */
    val loadingImage: DbImageView

    /**
     * True while the spinner replaces the tip views; onRecordEnd sets it once per take, and
     * hideLoadingTip clears it.
     */
    private var recordingShown = false
    private val pressHandler = ChatPlaybackCoordinator()
    /**
     * The latest recorder status; while it is RECORD_MAX, onRecordEnd and resetTouchState return
     * early.
     */
    var lastState: VideoRecordState = VideoRecordState.IDLE

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val loaderDrawable =
            getDrawable(drawable.icon_synchronous_loader, null)?.apply {
                setTint(getColor(R.color.colortextsolidprimary, null))
            }
        loadingImage = DbImageView(context, null).also {
            it.setImageDrawable(loaderDrawable)
            it.hideView()
        }
        addView(
            loadingImage, FrameLayout.LayoutParams(
                AdaptScreenUtils.pt2Px(24f),
                AdaptScreenUtils.pt2Px(24f)
            ).apply {
                gravity = Gravity.CENTER
            })
        pressHandler.listener = ChannelBinding(this, 2)
        // onAttachedToWindow registers again because onDetachedFromWindow installs empty
        // callbacks.
        registerMonitorListener()
    }

    private fun registerMonitorListener() {
        val appInstance = IAppInterface.getInstance()
        appInstance.setMonitorContentChangeListener { configuration ->
            // The recognized question goes to the page as the take's result (its question text).
            configuration.onContentChanged = { mArsRecordFinish?.invoke(it) }
            configuration.onStatusChanged = { newValue ->
                lastState = newValue
                if (newValue is VideoRecordState.RECORD_MAX) {
                    resetRecordState()
                }
            }
        }
    }

    override fun showRecordingTip() {
        super.showRecordingTip()
    }

    override fun recordCancel() {
        hideLoadingTip()
        super.recordCancel()
        // The empty string goes through the same callback as a real result.
        mArsRecordFinish?.invoke("")
        val appInstance = IAppInterface.getInstance()
        appInstance.resetMivoViaOperate()
        player?.setState(RecognitionToStandbyState.state)
    }

    override fun onRecordEnd() {
        var isRecording = false
        Log.e("recordFinish", "lastState:${lastState}")
        // After RECORD_MAX, resetRecordState has already cancelled the take, so releasing the
        // press must neither show the spinner nor stop the recorder again.
        if (lastState is VideoRecordState.RECORD_MAX) return
        IAppInterface.getInstance().let {
            isRecording = it.isRecording()
            // Swap the tip for a spinner while the recording is being finished
            if (isRecording && !recordingShown) {
                recordingShown = true
                mTipTextView.hideView()
                mTextView.hideView()
                mMaskView.hideView()
                mLottieView?.hideView()
                loadingImage.showView()
                loadingImage.startRotation()
            }
            // This stop call runs whether or not the recorder reported that it was recording.
            it.stopMivoViaOperate(true)
        }
        // When nothing was recording, no result will follow, so the spinner is cleared now.
        // Otherwise it stays until onRecordStart, recordCancel or resetRecordState calls
        // hideLoadingTip.
        if (!isRecording) {
            hideLoadingTip()
        }
    }

    override fun onRecordStart() {
        hideLoadingTip()
        // When tipIfInCall returns true, the press is dropped with cancelTouch and no recording
        // starts.
        if (PhoneCallUtils.tipIfInCall(context, true)) {
            cancelTouch()
            return
        }
        // Begins touch handling only if the base class has not already registered a touch down.
        if (hasTouchDown.not()) {
            beginRecordTouch()
        }
        val appInstance = IAppInterface.getInstance()
        val isRecording = appInstance.isRecording()
        Log.e("recordInit", "recording:${isRecording}")
        // A start while the recorder is busy changes nothing, so playback and avatar state change
        // only for a fresh take.
        if (isRecording) return
        pressHandler.stopAll()
        if (player != null) {
            // Standby or welcome moves the avatar to StandbyToRecognitionState, and an answer in
            // progress moves it to RecognitionPromptState. Any other state is left unchanged; for
            // example, currentState WelcomeState.state leads to StandbyToRecognitionState.state.
            when (AiProfileView.currentState) {
                StandbyState.state, WelcomeState.state -> {
                    player?.setState(StandbyToRecognitionState.state)
                }

                AnswerRecognitionState.state, RecognitionToAnswerState.state -> {
                    player?.setState(RecognitionPromptState.state)
                }

                else -> {}
            }
        }
        IAppInterface.getInstance().also {
            it.startMivoViaOperate(0, true)
        }
    }

    override fun resetTouchState() {
        if (lastState is VideoRecordState.RECORD_MAX) {
            return
        }
        super.resetTouchState()
    }

    private fun hideLoadingTip() {
        // There is nothing to restore unless onRecordEnd swapped in the spinner.
        if (recordingShown.not()) return
        // The restore is posted, so recordingShown stays true until the block runs, and a second
        // call made before then posts a second restore.
        post {
            recordingShown = false
            mTipTextView.showView()
            mTextView.showView()
            loadingImage.hideView()
            loadingImage.resetRotation()
        }
    }

    /**
     * Also invoked from the monitor's status callback when RECORD_MAX arrives.
     */
    fun resetRecordState() {
        hideLoadingTip()
        isCancelPending = true
        cancelTouch()
        recordCancel()
        player?.setState(RecognitionToStandbyState.state)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerMonitorListener()
    }

    /**
     * Empty monitor callbacks stop the recognizer from reaching this detached view, and the
     * coordinator's refresh and wait tasks are removed from the main handler so they cannot run
     * later.
     */
    override fun onDetachedFromWindow() {
        loadingImage.resetRotation()
        super.onDetachedFromWindow()
        IAppInterface.getInstance().setMonitorContentChangeListener { configuration ->
            configuration.onContentChanged = {}
            configuration.onStatusChanged = {}
        }
        player?.let {
            // currentState is accessed through the class, so the reset to welcome is seen by the
            // next AiProfileView as well.
            AiProfileView.currentState = WelcomeState.state
            it.player?.stop()
            it.release()
        }
        player?.release()
        pressHandler.stopAll()
        ThreadUtils.getMainHandler().removeCallbacks(pressHandler.refreshTask)
        ThreadUtils.getMainHandler().removeCallbacks(pressHandler.waitTask)
        pressHandler.player.release()
    }
}
