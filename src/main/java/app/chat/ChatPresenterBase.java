/*
 * Base for the chat presenters; it keeps the ChatVm given at construction, which may be null.
 */
package app.chat;

import com.galtavo.transaient.ui.chat.bean.ChatVm;

public abstract class ChatPresenterBase {
    public final ChatVm chatVm;
    public ChatPresenterBase(ChatVm chatVm) {
        this.chatVm = chatVm;
    }
}
