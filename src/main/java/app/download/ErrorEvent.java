/*
 * Failure event: the message is a generic error text, while error keeps the cause for the
 * callback.
 */
package app.download;

import com.blankj.utilcode.util.Utils;
import com.galtavo.string.R;

public final class ErrorEvent extends TaskEvent {
    public final Throwable error;

    public ErrorEvent(DownloadTask task, Throwable error) {
        super(task, Utils.getApp().getString(R.string.download_error));
        this.error = error;
    }
}
