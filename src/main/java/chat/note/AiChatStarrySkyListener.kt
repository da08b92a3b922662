/*
 * Reacts to StarrySky state updates for the AI chat screen in two independent branches of one
 * callback. A speech-synthesis chunk is played only when its id matches the chat item currently
 * selected in the chat list adapter: its audio goes to the list's playback coordinator and an idle
 * task is re-armed. A timed-out synthesis clears the selection instead. Parse failures are handled
 * only while the activity is at least RESUMED; they show a dialog or a toast and then force the
 * voice input view back to its reset state.
 */
package chat.note

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import app.chat.ChatEmptyPresenter
import app.chat.ChatFooterPresenter
import app.insets.showToast
import app.loadstate.DialogErrorCallback
import app.reflect.getStringRes
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.string.R
import com.galtavo.transaient.databinding.FragmentAiChatBinding
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultCode
import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAdapter

/**
 * AI聊天页的 StarrySky 状态监听：
 * - 处理语音合成结果的播放；
 * - 解析失败时给出提示，并复位语言输入框。
 */
class AiChatStarrySkyListener(private val activity: AiChatActivity) :
    StarrySkyListener {

    override fun onStarryState(state: StarrySkyState) {
        val fragment = this.activity.baseFragment
        if (fragment != null && state is StarrySkyState.SpeechSynthesis) {
            val chatRecyclerView = (fragment.binding as FragmentAiChatBinding).recyclerview
            // Selection reads and writes and the audio write all happen under the list's monitor,
            // so other callbacks that lock the same view cannot interleave with them.
            synchronized(chatRecyclerView) {
                val adapter = chatRecyclerView.adapter as ChatAdapter
                // Chunks for any other message are dropped; for example, if item A is selected and
                // a chunk for id B arrives, nothing is played.
                if (adapter.getSelection() !is ChatEmptyPresenter
                    && adapter.getSelection()?.chatVm?.id == state.id
                ) {
                    if (state.isTimeOut) {
                        adapter.setSelection(ChatEmptyPresenter.EMPTY)
                    } else {
                        // Makes sure the selection is a ChatFooterPresenter wrapping the matched
                        // chat item before any audio is written.
                        val footer = adapter.getSelection()
                        if (footer is ChatFooterPresenter) {
                            if (!TextUtils.equals(footer.chatVm?.id, state.id)) {
                                adapter.setSelection(ChatFooterPresenter(adapter.getSelection()!!.chatVm!!))
                            }
                        } else {
                            adapter.setSelection(ChatFooterPresenter(footer!!.chatVm!!))
                        }
                        val playbackCoordinator = chatRecyclerView.playbackCoordinator
                        val result = state.result
                        playbackCoordinator.chatView = chatRecyclerView
                        playbackCoordinator.player.writeAudio(result)
                        // 2秒内没有新的合成数据时执行结束回调
                        val idleRunnable = playbackCoordinator.waitTask
                        // Removing the pending runnable first restarts the 2000 ms delay on every
                        // chunk, so the task fires only 2 s after the last chunk arrives.
                        ThreadUtils.getMainHandler().removeCallbacks(idleRunnable)
                        ThreadUtils.runOnUiThreadDelayed(idleRunnable, 2000L)
                    }
                }
            }
        }
        if (this.activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            && state is StarrySkyState.OnFailed
            && state.errorEvent is StarrySkyErrorEvent.ParseError
        ) {
            // An earphone device error opens an error page showing the server's tip, or the
            // default parsing message when the tip is null; every other parse error gets only a
            // toast.
            if (state.errorEvent.asrError.asrDetailError == AsrResultCode.EARPHONE_DEVICE_ERROR) {
                this.activity.showExPage(
                    DialogErrorCallback(
                        state.errorEvent.asrError.tip
                            ?: getStringRes(R.string.data_parsing_exception_7ca463)
                    )
                )
            } else {
                getStringRes(R.string.data_parsing_exception_7ca463).showToast()
            }
            val languageInputView = this.activity.binding.aichatinputview.binding.aiChatInputView
            // This reset runs after either message, so the input view always ends in its reset
            // state after a parse failure.
            languageInputView.forceStop = true
            languageInputView.resetViews()
            languageInputView.cancelTouch()
        }
    }
}
