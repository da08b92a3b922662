/*
 * Waiting-state event; its message comes from the app's string resources.
 */
package app.download;

import com.blankj.utilcode.util.Utils;
import com.galtavo.string.R;

public final class WaitingEvent extends TaskEvent {
    public WaitingEvent(DownloadTask task) {
        super(task, Utils.getApp().getString(R.string.waiting___));
    }
}
