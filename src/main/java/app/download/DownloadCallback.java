/*
 * Receives a task's events through DownloadManager.dispatchEvent, which skips null callbacks.
 */
package app.download;

/* 下载回调 */
public interface DownloadCallback {
    void onUpdate(TaskEvent info);
}
