/*
 * Progress event; DownloadManager lets consecutive instances through because they are compared by
 * identity.
 */
package app.download;

import com.blankj.utilcode.util.Utils;
import com.galtavo.string.R;

public final class DownloadingEvent extends TaskEvent {
    public DownloadingEvent(DownloadTask task) {
        super(task, Utils.getApp().getString(R.string.downloading_now));
    }
}
