/*
 * Routes a view click to one of four AiChatActivity handlers, chosen by the action code fixed at
 * construction, so one listener class can serve several buttons on the chat screen.
 */
package chat.note;

import android.view.View;

import com.galtavo.transaient.ui.chat.chat.AiChatActivity;

public final class AiChatClickListener implements View.OnClickListener {
    public final int action;
    public final AiChatActivity activity;

    public AiChatClickListener(AiChatActivity aiChatActivity, int i) {
        this.action = i;
        this.activity = aiChatActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        AiChatActivity aiChatActivity = this.activity;
        // Codes 0, 1 and 2 select the auto-play, call and role-title handlers. Any other value,
        // including a negative one, falls through to the history handler.
        switch (i) {
            case 0:
                AiChatActivity.onAutoPlayClick(aiChatActivity, view);
                return;
            case 1:
                AiChatActivity.onCallClick(aiChatActivity, view);
                return;
            case 2:
                AiChatActivity.onRoleTitleClick(aiChatActivity, view);
                return;
            default:
                AiChatActivity.onHistoryClick(aiChatActivity, view);
                return;
        }
    }
}
