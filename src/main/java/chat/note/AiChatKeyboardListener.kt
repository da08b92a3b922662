package chat.note

import androidx.constraintlayout.widget.ConstraintLayout
import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import app.popup.keyboard.KeyboardListener

/**
 * 键盘开关时调整底部视图位移与聊天内容区高度。
 */
class AiChatKeyboardListener(private val activity: AiChatActivity) : KeyboardListener {
    override fun onOpen(keyboardHeight: Int) {
        activity.isSoftKeyboardShow = true
        // Both bars move up by the keyboard height: an 800 px keyboard gives translationY -800.
        activity.binding.bottomBar.translationY = -keyboardHeight.toFloat()
        activity.binding.bottomLayout.translationY = -keyboardHeight.toFloat()
        val contentHeight = activity.changeChatContentHeight(true, keyboardHeight)
        (activity.binding.chatContent.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = contentHeight
            k = -1
        }.also { params ->
            activity.binding.chatContent.post {
                // The params are mutated in place and then reassigned in a post, so the view lays
                // out again.
                activity.binding.chatContent.layoutParams = params
            }
        }
        // 延迟 100ms 后刷新光标可见性
        activity.binding.chatContent.postDelayed({ activity.refreshToolbarCursorVisibility() }, 100)
    }

    override fun onClose() {
        activity.isSoftKeyboardShow = false
        activity.binding.bottomBar.translationY = 0f
        activity.binding.bottomLayout.translationY = 0f
        (activity.binding.chatContent.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = activity.changeChatContentHeight(false, 0)
            // This puts back the constraint that onOpen set to -1.
            k = activity.binding.bottomBar.id
        }.also { params ->
            activity.binding.chatContent.post {
                activity.binding.chatContent.layoutParams = params
            }
        }
    }

    override fun onWillClose() = Unit
}
