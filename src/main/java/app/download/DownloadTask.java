/*
 * Pairs a DownloadParent with its callback and prepares the download. The constructor puts a
 * DownloadInfo on infoStack only when downUrl is non-empty, so the stack holds zero or one entry,
 * which DownloadManager.download pops.
 */
package app.download;

import android.text.TextUtils;

import com.galtavo.entity.ann.DownloadParent;

import kotlin.jvm.internal.Intrinsics;

import java.util.Stack;

public final class DownloadTask {
    public final DownloadCallback callback;
    public final Stack infoStack;
    public final DownloadParent parent;
    public float progress;
    public String errorMessage;

    public DownloadTask(DownloadParent entity, DownloadCallback callback) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        DownloadInfo info = null;
        this.parent = entity;
        this.callback = callback;

        this.infoStack = new Stack();
        if (!TextUtils.isEmpty(entity.downUrl())) {
            info = new DownloadInfo(entity.downId(), entity.downUrl(), entity.downName(), entity.downFile());
        }

        if (info != null) {
            this.infoStack.add(info);
        }
    }

    /** The state of a package already stored here: its download is complete. */
    public static TaskEvent getDownLoadInfo(DownloadParent entity) {
        // The task has a null callback, so dispatching this event through DownloadManager only
        // logs it.
        return new CompleteEvent(new DownloadTask(entity, null));
    }
}
