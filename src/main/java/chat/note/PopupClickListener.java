/*
 * Click listener for the role choices in a popup. It passes both the popup and the activity to the
 * chosen AiChatActivity handler, so the handler can act on either.
 */
package chat.note;

import android.view.View;
import android.widget.PopupWindow;

import com.galtavo.transaient.ui.chat.chat.AiChatActivity;

public final class PopupClickListener implements View.OnClickListener {
    public final int action;
    public final PopupWindow popup;
    public final AiChatActivity activity;

    public PopupClickListener(PopupWindow popupWindow, AiChatActivity aiChatActivity, int i) {
        this.action = i;
        this.popup = popupWindow;
        this.activity = aiChatActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        AiChatActivity aiChatActivity = this.activity;
        PopupWindow popupWindow = this.popup;
        // Action 0 goes to onDangRoleClick, with the popup passed along with the activity.
        switch (i) {
            case 0:
                AiChatActivity.onDangRoleClick(popupWindow, aiChatActivity, view);
                return;
            // Any action other than 0 selects the Selvevio role.
            default:
                AiChatActivity.onSelvevioRoleClick(popupWindow, aiChatActivity, view);
                return;
        }
    }
}
