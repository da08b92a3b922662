package app.download;

import app.download2.DownloadTaskHandle;
import app.stats.DailyStats;
import app.stats.MonthlyStats;
import app.stats.SessionStats;
import app.stats.ShareStats;
import app.stats.StatsBase;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

/**
 * Turns a download's state into the event its callback gets: the start event while it is not
 * started or waiting, then downloading (with the percent in task.progress), complete, error or
 * canceled.
 */
public final class DownloadCollectorBlock implements Function3<TaskEvent, StatsBase, Continuation<? super TaskEvent>, Object> {
    public final DownloadTask task;
    public final DownloadTaskHandle handle;

    public DownloadCollectorBlock(DownloadTask task, DownloadTaskHandle handle) {
        this.task = task;
        this.handle = handle;
    }

    @Override
    public Object invoke(TaskEvent start, StatsBase state, Continuation<? super TaskEvent> continuation) {
        if (state instanceof SessionStats) {
            task.progress = (float) state.rate.percent();
            return new DownloadingEvent(task);
        }
        if (state instanceof ShareStats) {
            task.progress = 100f;
            // On completion the task's errorMessage carries the saved file's path: the listeners
            // (offline packages, firmware, note audio) read it there.
            if (state.result != null) {
                task.errorMessage = new java.io.File(state.result.savePath, state.result.saveName).getPath();
            }
            return new CompleteEvent(task);
        }
        if (state instanceof DailyStats) {
            task.errorMessage = state.error != null ? state.error.getMessage() : null;
            return new ErrorEvent(task, state.error);
        }
        if (state instanceof MonthlyStats) {
            return new CanceledEvent(task);
        }
        return start;
    }
}
