/*
 * Presenter that holds a ChatVm. The one-argument constructor rejects a null vm, while the
 * two-argument one accepts null and ignores marker.
 */
package app.chat;

import com.galtavo.transaient.ui.chat.bean.ChatVm;

import kotlin.jvm.internal.Intrinsics;

public final class ChatMainPresenter extends ChatPresenterBase{
    public ChatMainPresenter(ChatVm vm) {
        super(vm);
        Intrinsics.checkNotNullParameter(vm, "vm");
    }

    public ChatMainPresenter(ChatVm vm, int marker) {
        super(vm);
    }
}
