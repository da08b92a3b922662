/*
 * Handles a tap on a left-side, source-language translation chat row. It looks up the row's item
 * by its current holder position and drops the tap when playback is not allowed. Any playback
 * already in progress is stopped and the chat event is reset, so tapping the row that was active
 * acts only as a stop. For a different row it waits 500 ms, then starts the icon's loading
 * rotation, posts a PausedState for the item and requests speech for its translation.
 */
package app.translate.chat

import android.text.TextUtils
import android.view.View
import app.state.TypedState
import app.translate.chat.ChatRole

import com.galtavo.transaient.databinding.LayoutTranslateChatLeftBinding
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class LeftChatClickListener(
    private val binder: TranslateChatLeftBinder,
    private val holder: BaseDataBindViewHolder<*>
) : View.OnClickListener {

    override fun onClick(v: View) {
        val list = binder.getAdapter().items
        val position = binder.getPosition(holder)
        // A position outside the list makes getOrNull return null, and so does an item of another
        // type, so the tap is ignored in both cases.
        val item = list.getOrNull(position) as? TranslateChatLeftItem ?: return

        val adapter = binder.getAdapter() as TranslateChatAdapter
        // 非无效状态且关闭了自动播放时不响应点击
        if (adapter.state !is TypedState && binder.autoPlay == false) {
            return
        }

        val playState = adapter.updateEvent
        val request = adapter.request
        if (playState is PlayingState || playState is PausedState) {
            // 如果是播放中
            if (playState is PlayingState) {
                // When playCallback yields no control, only the request's own playback is stopped
                // below.
                val control = binder.playCallback.invoke()
                if (control != null) {
                    control.stopAsync()
                }
            }

            adapter.request?.stopPlayback()
            // ChatRole replaces the current PlayingState or PausedState as the posted event once
            // playback has stopped.
            adapter.request?.postChatEvent(ChatRole)
            // TextUtils.equals also treats two null ids as equal, so in that case the tap stops
            // playback and goes no further.
            if (TextUtils.equals(playState?.item?.id, item.id)) {
                return
            }
        }

        val binding = holder.binding as LayoutTranslateChatLeftBinding
        // The lambda captures this item and binding now, so it acts on them even if the holder is
        // rebound during the 500 ms.
        binding.layoutTranslateChatLeftIcon.postDelayed(
            {
                // An item with a translation shows it is loading, waits for its speech, and asks
                // for that speech in the source language.
                val translation = item.translation
                if (!TextUtils.isEmpty(translation)) {
                    binding.layoutTranslateChatLeftIcon.startRotation()
                    adapter.request?.let { request ->
                        request.postChatEvent(PausedState(item, 0))
                        // The !! holds because TextUtils.isEmpty returned false, which rules out
                        // null.
                        request.sendYyhcMessage(item.id, item.role, translation!!, request.originLanguage.langCode, request.requestCounter.get())
                    }
                }
            },
            500L
        )
    }
}
