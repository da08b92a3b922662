/*
 * Base of every download event: a task plus a localized message. equals stays Object identity,
 * which DownloadManager's distinct filter relies on.
 */
package app.download;

public abstract class TaskEvent {
    public final DownloadTask task;
    public final String message;

    public TaskEvent(DownloadTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public final String toString() {
        return super.toString() + " " + this.task;
    }
}
