/*
 * Moves the chat screen's bottom skill view and its shadow by the keyboard height and resizes the
 * chat content frame as the soft keyboard opens or closes. The activity computes the content
 * height. While the keyboard is open, the frame's bottom constraint is dropped. On close it is
 * anchored above the bottom view again.
 */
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
        // A negative translation lifts the view; e.g. a 900 px keyboard gives translationY -900f,
        // and onClose resets it to 0f.
        activity.binding.aimodelviewHs.translationY = -keyboardHeight.toFloat()
        activity.binding.shadowlayout.translationY = -keyboardHeight.toFloat()
        val contentHeight = activity.changeChatContentHeight(true, keyboardHeight)
        (activity.binding.activityAiChatContentFl2.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = contentHeight
            // -1 is ConstraintLayout's UNSET, which removes the bottom anchor so the explicit
            // height alone sizes the frame.
            bottomToTop = -1
        }.also { params ->
            activity.binding.activityAiChatContentFl2.post {
                // Reassigning the same, already mutated params object is what makes the view
                // request a new layout; the field changes alone do not.
                activity.binding.activityAiChatContentFl2.layoutParams = params
            }
        }
        // 延迟 100ms 后刷新光标可见性
        activity.binding.activityAiChatContentFl2.postDelayed({ activity.refreshToolbarCursorVisibility() }, 100)
    }

    override fun onClose() {
        activity.isSoftKeyboardShow = false
        activity.binding.aimodelviewHs.translationY = 0f
        activity.binding.shadowlayout.translationY = 0f
        (activity.binding.activityAiChatContentFl2.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = activity.changeChatContentHeight(false, 0)
            bottomToTop = activity.binding.aimodelviewHs.id
        }.also { params ->
            activity.binding.activityAiChatContentFl2.post {
                activity.binding.activityAiChatContentFl2.layoutParams = params
            }
        }
    }

    /**
     * Nothing happens before the keyboard closes; all restoring is done in onClose.
     */
    override fun onWillClose() = Unit
}
