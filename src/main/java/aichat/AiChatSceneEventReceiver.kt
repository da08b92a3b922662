package aichat

import app.popup.keyboard.KeyboardListener
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity

/**
 * The AI scene's keyboard: while it is open the input bar moves up by its height and the list keeps
 * its last row in view; the page remembers it to bring it back on resume.
 */
class AiChatSceneEventReceiver(private val activity: AiChatSceneActivity) : KeyboardListener {
    override fun onOpen(keyboardHeight: Int) {
        activity.mIsShowSoftKeyboard = true
        activity.binding.shadowlayout.translationY = -keyboardHeight.toFloat()
        activity.binding.recyclerview.scrollToBottomIfAllowed(true)
    }

    override fun onClose() {
        activity.mIsShowSoftKeyboard = false
        activity.binding.shadowlayout.translationY = 0f
    }

    override fun onWillClose() = Unit
}
