package app.translate.chat

import android.text.TextUtils
import android.view.View
import app.collections.CollectionUtils2
import app.state.Invalid
import com.dalsaria.aw01.services.bluetooth.core.earphone.EarphoneTaskRunnable
import com.galtavo.transaient.databinding.LayoutTranslateChatRight3Binding
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class RightChatClickListener(
    private val binder: TranslateChatRightBinder,
    private val holder: BaseDataBindViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        val list = binder.adapter.items
        val position = binder.getPosition(holder)
        // A stale or out-of-range position, or a non-right item, ends the click.
        val item = CollectionUtils2.getOrNull(position, list) as? TranslateChatRightItem ?: return
        val adapter = binder.adapter as TranslateChatAdapter
        // 非无效状态且关闭了自动播放时不响应点击
        if (adapter.state !is Invalid && binder.autoPlay == false) {
            return
        }

        val request = adapter.request
        // Unlike the left listener, request is enabled before playState is read. Nothing in
        // between changes either value.
        request?.enabled = true
        val playState = adapter.playState
        if (playState is PlayingState || playState is PausedState) {
            // 如果是播放中
            if (playState is PlayingState) {
                val control = binder.playCallback.invoke()
                if (control != null) {
                    control.stopAsync()
                }
            }

            // Stop first, then enqueue. A click on the item already playing or paused returns
            // without scheduling a new task.
            adapter.request?.enqueue(RepairConfirmListener(item, 2))
            if (TextUtils.equals(playState?.item?.id, item.id)) {
                return
            }
        }


        val binding = holder.binding as LayoutTranslateChatRight3Binding
        // Playback is scheduled 500 ms later through the play view.
        binding.layoutTranslateChatRight3PlayV.postDelayed(
            EarphoneTaskRunnable(item, holder, binder, 5),
            500L
        )
    }

}
