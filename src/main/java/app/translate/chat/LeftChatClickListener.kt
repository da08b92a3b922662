package app.translate.chat

import android.text.TextUtils
import android.view.View
import app.collections.CollectionUtils2
import app.state.Invalid
import com.dalsaria.aw01.services.bluetooth.core.earphone.EarphoneTaskRunnable
import com.galtavo.transaient.databinding.LayoutTranslateChatLeftBinding
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class LeftChatClickListener(
    private val binder: TranslateChatLeftBinder,
    private val holder: BaseDataBindViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        val list = binder.adapter.items
        val position = binder.getPosition(holder)
        // The position is read at click time and may be out of range after list changes. A missing
        // or non-left item ends the click.
        val item = CollectionUtils2.getOrNull(position, list) as? TranslateChatLeftItem ?: return

        val adapter = binder.adapter as TranslateChatAdapter
        // 非无效状态且关闭了自动播放时不响应点击
        if (adapter.state !is Invalid && binder.autoPlay == false) {
            return
        }

        val playState = adapter.playState
        val request = adapter.request
        // request is re-enabled before any early return below, so a click on the current item
        // still leaves it enabled.
        request?.enabled = true
        if (playState is PlayingState || playState is PausedState) {
            // 如果是播放中
            if (playState is PlayingState) {
                val control = binder.playCallback.invoke()
                if (control != null) {
                    control.stopAsync()
                }
            }

            // Active playback is stopped before enqueueing. Clicking the item that is already
            // playing or paused stops here rather than starting it again.
            adapter.request?.enqueue(RepairConfirmListener(item, 2))
            if (TextUtils.equals(playState?.item?.id, item.id)) {
                return
            }
        }

        val binding = holder.binding as LayoutTranslateChatLeftBinding
        // The new playback task runs 500 ms later on the icon view's queue.
        binding.layoutTranslateChatLeftIcon.postDelayed(
            EarphoneTaskRunnable(item, holder, binder, 4),
            500L
        )
    }
}
