/*
 * Presenter with no view model; EMPTY is one shared instance built with a null ChatVm.
 */
package app.chat;

import com.galtavo.transaient.ui.chat.bean.ChatVm;

public final class ChatEmptyPresenter extends ChatPresenterBase  {
    public static final ChatEmptyPresenter EMPTY = new ChatEmptyPresenter(null);

    public ChatEmptyPresenter(ChatVm vm) {

        super(vm);
    }

}
