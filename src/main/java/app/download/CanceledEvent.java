/*
 * Event for a canceled download; its message comes from the app's string resources.
 */
package app.download;

import com.blankj.utilcode.util.Utils;
import com.galtavo.string.R;

public final class CanceledEvent extends TaskEvent {
    public CanceledEvent(DownloadTask task) {
        super(task, Utils.getApp().getString(R.string.has_been_canceled));
    }
}
