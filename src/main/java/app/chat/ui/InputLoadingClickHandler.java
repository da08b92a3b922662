/*
 * Relays clicks on the chat input loading view to one of its two listener functions. Kind 0 calls
 * the send-chat listener. Any other kind calls the send-input listener. The listeners are fetched
 * at click time, so replacing them on the view takes effect without creating a new handler.
 */
package app.chat.ui;

import android.view.View;

import com.galtavo.transaient.ui.chat.chat.view.AiChatInputLoadingView;

public final class InputLoadingClickHandler implements View.OnClickListener {
    public final int kind;
    public final AiChatInputLoadingView loadingView;

    public InputLoadingClickHandler(AiChatInputLoadingView loadingView, int kind) {
        this.kind = kind;
        this.loadingView = loadingView;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        AiChatInputLoadingView loadingView = this.loadingView;
        switch (kind) {
            case 0: {
                int defaultState = AiChatInputLoadingView.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadingView, "this$0");
                loadingView.getOnSendChatClickListener().invoke();
                return;
            }
            default: {
                // Every kind other than 0 ends here, including negative values.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadingView, "this$0");
                loadingView.getOnSendInputClickListener().invoke();
                return;
            }
        }
    }
}
