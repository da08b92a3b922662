/*
 * Event for a finished download, also returned by DownloadTask.getDownLoadInfo.
 */
package app.download;

import com.blankj.utilcode.util.Utils;
import com.galtavo.string.R;

public final class CompleteEvent extends TaskEvent {
    public CompleteEvent(DownloadTask task) {
        super(task, Utils.getApp().getString(R.string.download_complete));
    }
}
