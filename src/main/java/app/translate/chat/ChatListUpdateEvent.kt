package app.translate.chat

import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem

/**
 * What the translation chat list shows as speaking: no item ([ChatRole]), an item whose speech is
 * playing ([PlayingState]) or one waiting for its speech ([PausedState]). [role] is the side or
 * mode the item plays for (1 or 2, 0 for any).
 */
sealed class ChatListUpdateEvent {
    open val item: TranslateChatItem? = null
}

/** No item plays. */
object ChatRole : ChatListUpdateEvent()

/** [item]'s speech plays; [requestId] names the speech request that feeds it. */
class PlayingState(override val item: TranslateChatItem, val role: Int) : ChatListUpdateEvent() {
    var requestId: String? = null
}

/** [item] waits for its speech to start. */
class PausedState(override val item: TranslateChatItem, val role: Int) : ChatListUpdateEvent()
