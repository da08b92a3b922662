/*
 * Listener that StatusDispatchContinuation calls with each dispatched TaskEvent.
 */
package app.offline;

import app.download.TaskEvent;

public interface DownloadStatusListener {
    void onStatusChanged(TaskEvent taskEvent);
}
