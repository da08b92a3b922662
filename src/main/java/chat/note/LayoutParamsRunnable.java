/*
 * When run, passes a stored value to setLayoutParams on the chat container from the activity's
 * binding, so the change can be posted and take effect later. Every taskId takes the same path, so
 * the id does not alter the result.
 */
package chat.note;

import com.galtavo.transaient.ui.chat.chat.AiChatActivity;

public final class LayoutParamsRunnable implements Runnable {
    public final AiChatActivity activity;
    public final androidx.constraintlayout.widget.c params;
    public final int taskId;

    public LayoutParamsRunnable(AiChatActivity aiChatActivity, androidx.constraintlayout.widget.c layoutParams, int i) {
        this.taskId = i;
        this.activity = aiChatActivity;
        this.params = layoutParams;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        androidx.constraintlayout.widget.c layoutParams = this.params;
        AiChatActivity aiChatActivity = this.activity;
        switch (i) {
            case 0:
                AiChatActivity.access$getBinding(aiChatActivity).chatContainer.setLayoutParams(layoutParams);
                return;
            default:
                AiChatActivity.access$getBinding(aiChatActivity).chatContainer.setLayoutParams(layoutParams);
                return;
        }
    }
}
