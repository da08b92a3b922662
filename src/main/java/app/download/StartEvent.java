/*
 * Event that DownloadManager feeds as the fixed first input of each start's combined flow.
 */
package app.download;

import com.blankj.utilcode.util.Utils;
import com.galtavo.string.R;

public final class StartEvent extends TaskEvent {
    public StartEvent(DownloadTask task) {
        super(task, Utils.getApp().getString(R.string.download));
    }
}
