/*
 * Dispatches an activity result to one of four AiChatActivity handlers chosen by the action code.
 * It casts the untyped result to the type that each handler takes.
 */
package chat.note;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.galtavo.transaient.ui.chat.chat.AiChatActivity;

import java.util.List;

public final class AiChatResultCallback implements ActivityResultCallback {
    public final int action;
    public final AiChatActivity activity;

    public AiChatResultCallback(AiChatActivity aiChatActivity, int i) {
        this.action = i;
        this.activity = aiChatActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.action;
        AiChatActivity aiChatActivity = this.activity;
        // Each cast must match the launcher this callback is registered with. Code 0 expects a
        // List and 1 a Boolean. Code 2 expects an ActivityResult from the guide, and any other
        // code an ActivityResult for a picked file. A mismatched type throws ClassCastException.
        switch (i) {
            case 0:
                AiChatActivity.onImagesSelected(aiChatActivity, (List) obj);
                return;
            case 1:
                AiChatActivity.onTakePictureResult(aiChatActivity, (Boolean) obj);
                return;
            case 2:
                AiChatActivity.onSelvevioGuideResult(aiChatActivity, (ActivityResult) obj);
                return;
            default:
                AiChatActivity.onFilePicked(aiChatActivity, (ActivityResult) obj);
                return;
        }
    }
}
