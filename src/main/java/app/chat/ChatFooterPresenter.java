/*
 * Presenter subclass that only passes its ChatVm to ChatPresenterBase.
 */
package app.chat;

import com.galtavo.transaient.ui.chat.bean.ChatVm;

public final class ChatFooterPresenter extends ChatPresenterBase {

    public ChatFooterPresenter(ChatVm vm) {
        super(vm);
    }

}
