package app.chat;

import com.galtavo.transaient.ui.chat.bean.ChatVm;

import io.reactivex.disposables.c;

public final class ChatMainPresenter extends ChatPresenterBase{
    public ChatMainPresenter(ChatVm vm) {
        super(vm);
        c.j(vm, "vm");
    }

    /**
     * Unlike the one-argument constructor, this one does not pass vm to c.j.
     */
    public ChatMainPresenter(ChatVm vm, int marker) {
        super(vm);
    }
}
