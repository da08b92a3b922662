/*
 * A video player view that plays one asset clip for each conversation state. setState writes the
 * state into a companion field, so every instance shares it. Only when the previous state was one
 * of four steady states (welcome, standby, recognition, answer-recognition) does setState pause
 * playback and load the new state's clip through playVideoForState. A single ProfileLayoutListener
 * receives scroll, global-layout and attach events. onWindowFocusChanged recomputes
 * visibleOnScreen from the view's on-screen rectangle, then starts or pauses playback.
 */
package com.galtavo.transaient.ui.play

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import app.insets.AttachStateListener
import app.audio2.AnswerRecognitionState
import app.audio2.AnswerStandbyState
import app.audio2.ProfileLayoutListener
import app.audio2.ProfilePlayerListener
import app.audio2.RecognitionPromptState
import app.audio2.RecognitionState
import app.audio2.RecognitionToAnswerState
import app.audio2.RecognitionToStandbyState
import app.audio2.StandbyState
import app.audio2.StandbyToRecognitionState
import app.audio2.StateMessage
import app.audio2.WelcomeState
import com.dalsaria.player.view.PlayerView
import unnamed.StringHelper

class AiProfileView @JvmOverloads constructor(
    context: Context,  // Context对象
    attrs: AttributeSet? = null,
) : PlayerView(context, attrs) {
    @JvmField
    var visibleOnScreen = false//是否显示在屏幕上

    init {
        setReleaseAsync(true)
        setDecodeType(5)
        setRenderType(1)
        // Clips are not repeated; each setDataSource call plays its file once.
        setLoop(false)
        //绑定事件回调
        setPlayerEventCallback(ProfilePlayerListener(this))
        //监听view可见性
        setupViewVisibilityListener(this)
    }

    /**
     * 获取屏幕高度
     */
    private fun getScreenHeight(): Int {
        // The size comes from the system resources, so it is the whole display's size, not this
        // window's or this view's context's.
        return Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     * 获取屏幕宽度
     */
    private fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    /**
     * 设置视图可见性监听
     */
    private fun setupViewVisibilityListener(view: View) {
        // One listener instance is shared by all three registrations below.
        val listener = ProfileLayoutListener(this)
        // Observers added before the view is attached are merged into the window's
        // ViewTreeObserver on attach, so registering during construction still takes effect.
        view.getViewTreeObserver().addOnScrollChangedListener(listener)
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener)
        view.addOnAttachStateChangeListener(
            AttachStateListener(
                view,
                listener, 2
            )
        )
    }




    companion object {
        //当前状态
        @JvmField
        var currentState: StateMessage = WelcomeState.state

        const val welcomeVideo = "file:///android_asset/aicall/ai_welcome.mp4"//欢迎视频
        const val awaitingVideo = "file:///android_asset/aicall/ai_awaiting.mp4"//等待界面
        const val awaitingToRecognizingVideo =
            "file:///android_asset/aicall/ai_awaiting_to_recognizing.mp4"//等待界面->识别界面
        const val recognizingVideo =
            "file:///android_asset/aicall/ai_recognizing.mp4"//正在聆听界面
        const val recognizingToAwaitingVideo =
            "file:///android_asset/aicall/ai_recognizing_to_awaiting.mp4"//正在聆听->等待界面
        const val recognizingToAnsweringVideo =
            "file:///android_asset/aicall/ai_recognizing_to_answering.mp4"//正在聆听->回答界面
        const val answeringVideo =
            "file:///android_asset/aicall/ai_answering.mp4"//AI说话视频
        const val answeringToAwaitingVideo =
            "file:///android_asset/aicall/ai_answering_to_awaiting.mp4"//AI说话->等待界面
        const val answeringToRecognizingVideo =
            "file:///android_asset/aicall/ai_answering_to_recognizing.mp4"//AI说话->正在聆听界面
    }

    /**
     * 设置状态
     * */
    fun setState(stateMessage: StateMessage) {
        // When the current state is not one of the four listed, only the stored state changes and
        // no clip is loaded here. For example, StandbyToRecognitionState followed by
        // RecognitionState only stores RecognitionState. StandbyState followed by
        // StandbyToRecognitionState pauses, stores the new state and loads
        // ai_awaiting_to_recognizing.mp4.
        if (currentState != WelcomeState.state && currentState != StandbyState.state //等待
            && currentState != RecognitionState.state //识别
            && currentState != AnswerRecognitionState.state //回答
        ) {
            currentState = stateMessage
        } else {
            // Playback is paused before currentState and the data source are swapped.
            this.pause(true)
            currentState = stateMessage
            playVideoForState()
        }
    }
    /**
     * 检查View是否可见。
     */
    fun isViewVisible(view: View): Boolean {
        // A view that is hidden, gone, or not yet measured (width or height 0) counts as invisible
        // without any rectangle work.
        if (view.visibility != VISIBLE || view.width == 0 || view.height == 0) {
            return false
        }
        // 裁剪可视窗口
        val rect = Rect()
        // getGlobalVisibleRect returns false when the view is fully clipped by its parents.
        if (!view.getGlobalVisibleRect(rect)) {
            return false
        }
        // 判断可见性
        return rect.intersect(Rect(0, 0, getScreenWidth(), getScreenHeight()))
    }

    fun playVideoForState() {
        StringHelper.logError("currentState=",currentState.message,"AiProfileView")
        // Matching uses equality on StateMessage. Any state not listed here sets no new source,
        // and the previous clip stays loaded.
        when (currentState) {
            WelcomeState.state -> this.setDataSource(welcomeVideo)//欢迎界面
            StandbyState.state -> this.setDataSource(awaitingVideo)
            StandbyToRecognitionState.state -> this.setDataSource(awaitingToRecognizingVideo)
            RecognitionState.state -> this.setDataSource(recognizingVideo)
            RecognitionToStandbyState.state -> this.setDataSource(recognizingToAwaitingVideo)
            RecognitionToAnswerState.state -> this.setDataSource(recognizingToAnsweringVideo)
            // The names are not a one-to-one pairing. AnswerStandbyState loads the
            // answering-to-awaiting clip, AnswerRecognitionState loads the answering clip, and
            // RecognitionPromptState loads the answering-to-recognizing clip.
            AnswerStandbyState.state -> {
                this.setDataSource(answeringToAwaitingVideo)
            }

            AnswerRecognitionState.state -> this.setDataSource(answeringVideo)
            RecognitionPromptState.state -> this.setDataSource(answeringToRecognizingVideo)
        }
    }


    /** Told whether the view shows on screen: it plays while it shows and pauses while it does not. */
    @JvmField
    val windowFocusCallback: (Boolean) -> Unit = { visible -> if (visible) start() else pause(true) }

    /**
     * On gaining focus, playback resumes only if the view actually overlaps the screen. Losing
     * focus always pauses, whatever visibleOnScreen holds.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            visibleOnScreen = isViewVisible(this)
            windowFocusCallback(visibleOnScreen)
        } else {
            pause(true)
        }
    }
}
