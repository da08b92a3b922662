/*
 * Routes androidx.lifecycle Observer callbacks to static handlers on AiHistoryActivity; the type
 * fixed at construction picks the handler.
 */
package aihistory;

import androidx.lifecycle.Observer;

import com.galtavo.transaient.ui.chat.edit.AiHistoryActivity;

public final class AiHistoryObserver implements Observer {
    public final int type;
    public final AiHistoryActivity activity;

    public AiHistoryObserver(AiHistoryActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        int type = this.type;
        AiHistoryActivity activity = this.activity;
        // Type 0 casts the value to HistoryEvent and any other type casts it to ChatEvent2, so a
        // value of the wrong kind throws ClassCastException.
        switch (type) {
            case 0:
                AiHistoryActivity.onEditStateChanged(activity, (HistoryEvent) obj);
                return;
            default:
                AiHistoryActivity.onStateChanged(activity, (ChatEvent2) obj);
                return;
        }
    }
}
