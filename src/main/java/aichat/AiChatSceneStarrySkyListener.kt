package aichat

import androidx.lifecycle.Lifecycle
import app.insets.showToast
import app.reflect.getStringRes
import com.galtavo.string.R
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity

/**
 * The AI scene's StarrySky states: the speech synthesized for the answer being read aloud plays,
 * unless the user holds to speak; a parse failure says so and puts the voice input back.
 */
class AiChatSceneStarrySkyListener(private val activity: AiChatSceneActivity) : StarrySkyListener {
    override fun onStarryState(state: StarrySkyState) {
        if (state is StarrySkyState.SpeechSynthesis) {
            if (!state.isTimeOut && !activity.sceneTtsPlaybackSuppressed &&
                state.id == activity.binding.recyclerview.pendingMessageId
            ) {
                activity.mPlayer1.play(state.result)
            }
        }
        if (state is StarrySkyState.OnFailed && state.errorEvent is StarrySkyErrorEvent.ParseError &&
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) {
            getStringRes(R.string.data_parsing_exception_7ca463).showToast()
            activity.binding.aichatinputview.resetVoiceInput()
        }
    }
}
