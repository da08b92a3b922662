/*
 * Handles a tap on a right-side, target-language translation chat row. Its flow matches the left
 * listener: it finds the item at the holder's current position and drops the tap when playback is
 * not allowed. It stops any current playback and posts ChatRole, and stops there when the active
 * item is this one. Otherwise, after 500 ms, it rotates the play view, posts a PausedState for the
 * item and asks for speech of its translation in the target language.
 */
package app.translate.chat

import android.text.TextUtils
import android.view.View
import app.state.TypedState
import app.translate.chat.ChatRole

import com.galtavo.transaient.databinding.LayoutTranslateChatRight3Binding
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class RightChatClickListener(
    private val binder: TranslateChatRightBinder,
    private val holder: BaseDataBindViewHolder<*>
) : View.OnClickListener {

    override fun onClick(v: View) {
        val list = binder.getAdapter().items
        val position = binder.getPosition(holder)
        // Both a position that getOrNull cannot resolve and a left-side item at that position end
        // the tap silently.
        val item = list.getOrNull(position) as? TranslateChatRightItem ?: return
        val adapter = binder.getAdapter() as TranslateChatAdapter
        // 非无效状态且关闭了自动播放时不响应点击
        if (adapter.state !is TypedState && binder.autoPlay == false) {
            return
        }

        val request = adapter.request
        val playState = adapter.updateEvent
        if (playState is PlayingState || playState is PausedState) {
            // 如果是播放中
            if (playState is PlayingState) {
                // A PausedState has no running control to stop, so only PlayingState reaches
                // playCallback.
                val control = binder.playCallback.invoke()
                if (control != null) {
                    control.stopAsync()
                }
            }

            adapter.request?.stopPlayback()
            // Stopping comes before posting ChatRole, so the reset event replaces the old play
            // state only after audio has been told to stop.
            adapter.request?.postChatEvent(ChatRole)
            // When the stopped item is this row, the tap means stop only; another row's id
            // continues on to start this one.
            if (TextUtils.equals(playState?.item?.id, item.id)) {
                return
            }
        }


        val binding = holder.binding as LayoutTranslateChatRight3Binding
        // The delayed block uses the item and binding captured at tap time, even if the holder
        // shows another item 500 ms later.
        binding.layoutTranslateChatRight3PlayV.postDelayed(
            {
                // An item with a translation shows it is loading, waits for its speech, and asks
                // for that speech in the target language.
                val translation = item.translation
                if (!TextUtils.isEmpty(translation)) {
                    binding.layoutTranslateChatRight3PlayV.startRotation()
                    adapter.request?.let { request ->
                        request.postChatEvent(PausedState(item, 0))
                        // After the isEmpty check, translation cannot be null at the !!; the
                        // request carries the current requestCounter value.
                        request.sendYyhcMessage(item.id, item.role, translation!!, request.targetLanguage.langCode, request.requestCounter.get())
                    }
                }
            },
            500L
        )
    }

}
