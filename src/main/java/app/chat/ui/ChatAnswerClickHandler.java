/*
 * Routes clicks on a chat answer item to one of two actions, picked by the kind fixed at
 * construction. Kinds 0 and 1 toggle the answer's depth content. Any other kind copies the answer
 * text to the clipboard and shows a confirmation toast.
 */
package app.chat.ui;

import android.text.TextUtils;
import android.view.View;

import app.reflect.CompatUtils;
import app.insets.ViewExtensionsKt;
import com.blankj.utilcode.util.ClipboardUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.chat.chat.view.ChatContentAnswerItemView;

/**
 * The same class serves several views, so each caller must pass a kind that matches the action it
 * wants. The item view passed in is used for every kind.
 */
public final class ChatAnswerClickHandler implements View.OnClickListener {
    public final int kind;
    public final ChatContentAnswerItemView answerItemView;

    public ChatAnswerClickHandler(ChatContentAnswerItemView answerItemView, int kind) {
        this.kind = kind;
        this.answerItemView = answerItemView;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ChatContentAnswerItemView answerItemView = this.answerItemView;
        switch (kind) {
            case 0: {
                int defaultFlag = ChatContentAnswerItemView.defaultFlag;
                // This throws if the captured item view is null, before any action runs.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(answerItemView, "this$0");
                answerItemView.toggleDepthContent();
                return;
            }
            case 1: {
                int defaultFlag = ChatContentAnswerItemView.defaultFlag;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(answerItemView, "this$0");
                answerItemView.toggleDepthContent();
                return;
            }
            default: {
                int defaultFlag = ChatContentAnswerItemView.defaultFlag;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(answerItemView, "this$0");
                // The text is read when the click happens, not when the handler is created, so it
                // copies whatever the answer shows at that moment.
                String text = answerItemView.getBinding().answerTv.getText().toString();
                // Empty text is skipped, so the clipboard is left as it was and no toast appears.
                if (!TextUtils.isEmpty(text)) {
                    ClipboardUtils.copyText(text);
                    ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.copied_to_clipboard_4fb42e));
                }
                return;
            }
        }
    }
}
