/*
 * Runs downloads as coroutines on one shared IO scope and turns their progress into TaskEvents for
 * each task's callback. download wraps a DownloadParent in a DownloadTask and hands its single
 * DownloadInfo to startDownload. startDownload registers a DownloadTaskHandle under the info id in
 * both DownloadRegistry.handles and activeTasks, combines the handle's flows into events and
 * delivers them through EventCollector and EventDispatcher on the main dispatcher. cancel and
 * getDownloadInfo look handles up by that id. initDownloadDir should run first, since each start
 * builds its CacheSpaceValidator from the current downloadDir.
 */
package app.download;

import android.app.Application;

import app.error.RequestHelper;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.entity.ann.DownloadParent;
import com.galtavo.string.R;
import com.galtavo.transaient.ext.Log;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import app.download2.DownloadTaskHandle;
import downloader.InsufficientStorageException;
import app.download2.ProgressFlowBuilder;
import app.download2.DownloadErrorHandler;
import app.download2.DownloadCleanup;
import downloader.DownloadConfig;
import downloader.DownloadConfigs;
import downloader.DownloadContext;
import downloader.DownloadRegistry;
import downloader.ProgressTransform;

import storage.DownloadPaths;

import app.insets.ViewExtensions;
import app.reflect.CompatUtils;
import app.stats.StatsBase;
import unnamed.StringHelper;

import java.io.File;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DownloadManager {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope or the other
     * downloads started in it.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()
            .plus(new CoroutineName("DownManger"))
            .plus(SupervisorKt.SupervisorJob(null)));
    /**
     * Empty until initDownloadDir succeeds; startDownload reads it when it builds the space
     * validator, and the same path is copied to DownloadPaths.dir.
     */
    public static String downloadDir = "";
    /**
     * Maps info id to the DownloadTaskHandle in use: startDownload puts, cancel removes,
     * getDownloadInfo reads. Keys match DownloadRegistry.handles because both use info.id.
     */
    public static final ConcurrentHashMap activeTasks = new ConcurrentHashMap();

    /**
     * Launches DownloadCleanup for the handle in the handle's own scope, then drops the id from
     * the registry and from activeTasks. An unknown id finds no handle, and only the final remove
     * runs, which changes nothing.
     */
    public static void cancel(String downId) {
        ConcurrentHashMap activeTaskStore = activeTasks;
        DownloadTaskHandle newTaskHandle = (DownloadTaskHandle) activeTaskStore.getOrDefault(downId, null);
        if (newTaskHandle != null) {
            DownloadTaskHandle finalHandle1 = newTaskHandle;
            RequestHelper.launchDefault(finalHandle1.scope, (s, c) -> new DownloadCleanup(finalHandle1).cleanup(s, c));
        }

        DownloadTaskHandle taskHandle = newTaskHandle;
        if (taskHandle != null) {
            DownloadTaskHandle finalHandle2 = taskHandle;
            ((DownloadRegistry) finalHandle2.context.registry).getClass();
            DownloadRegistry.handles.remove(finalHandle2.info.id);
        }

        activeTaskStore.remove(downId);
    }

    /**
     * Shows at most one toast: the network message for a NoNetworkException or for any error while
     * the device is offline, otherwise the storage message for InsufficientStorageException. Null
     * and other errors show nothing.
     */
    public static void handleError(Throwable error) {
        if (error == null) {
            return;
        }

        if (error instanceof NoNetworkException || !NetworkUtils.isConnected()) {
            String notice1 = CompatUtils.getStringRes(R.string.net_error);
            ViewExtensions.showToast(notice1);
        } else if (error instanceof InsufficientStorageException) {
            String notice2 = CompatUtils.getStringRes(R.string.insufficient_storage_space_036010);
            ViewExtensions.showToast(notice2);
        }
    }

    /**
     * Returns the stats of the handle's session, or null when the id has no active handle.
     */
    public static StatsBase getDownloadInfo(String downId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downId, "downId");
        DownloadTaskHandle handle = (DownloadTaskHandle) activeTasks.getOrDefault(downId, null);

        return handle != null ? handle.session().stats : null;
    }

    public static void startDownload(DownloadInfo info, DownloadTask task) {
        // Offline: the ErrorEvent reaches the callback at once on the calling thread, not through
        // the main dispatcher, and no handle is registered.
        if (!NetworkUtils.isConnected()) {
            NoNetworkException ex = new NoNetworkException(CompatUtils.getStringRes(R.string.no_network_a7ebc9));
            dispatchEvent(new ErrorEvent(task, ex));
            handleError(ex);
            StringHelper.logError("下载网络异常 ", task.parent.downId(), "DownManger");
        } else {
            StartEvent startSignal = new StartEvent(task);
            Flow startFlow = FlowKt.flowOf(startSignal);

            Object defaultConfig = DownloadConfig.DEFAULT;
            DownloadConfig configObj = DownloadConfigs.create(2);
            // The validator keeps the directory as it is now, so a start before initDownloadDir
            // passes it an empty path.
            CacheSpaceValidator validator = new CacheSpaceValidator(downloadDir);
            DownloadContext ctx = new DownloadContext(configObj, validator);

            CoroutineScope scopeCtx = scope;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scopeCtx, "<this>");
            DownloadTaskHandle handle = new DownloadTaskHandle(scopeCtx, info, ctx);

            // Reuse the handle already registered for this id, if there is one.
            ((DownloadRegistry) ctx.registry).getClass();
            ConcurrentHashMap registry = DownloadRegistry.handles;
            String key = info.id;
            Object stored = registry.get(key);
            if (stored == null) {
                registry.put(key, handle);
            }

            // Reading the entry back makes the flows below attach to an earlier handle for the
            // same id when one exists; the handle built above is then not used.
            Object activeHandle = registry.get(key);
            kotlin.jvm.internal.Intrinsics.checkNotNull(activeHandle);
            ConcurrentHashMap activeStore = activeTasks;
            // activeTasks stores the same handle as the registry, so cancel and getDownloadInfo
            // act on the one the flows use.
            activeStore.put(key, (DownloadTaskHandle) activeHandle);

            Flow progressFlow = ((DownloadTaskHandle) activeHandle).details;
            int bufferSize = Channel.BUFFERED;
            ProgressFlowBuilder progressBuilder = new ProgressFlowBuilder((DownloadTaskHandle) activeHandle, false, 1000L);
            // transformLatest cancels the running progress block whenever details emits a new
            // value, so only the latest value is being processed.
            Flow cf = FlowKt.transformLatest(progressFlow, (c, value, k) -> progressBuilder.run(c, value, k));
            ProgressTransform transformer = new ProgressTransform();
            // combine emits only after both sources have emitted once, then on every later value
            // of either.
            Flow progressCombiner = FlowKt.combine(((DownloadTaskHandle) activeHandle).source, cf, transformer);
            DownloadCollectorBlock collectorBlock = new DownloadCollectorBlock(task, (DownloadTaskHandle) activeHandle);
            // The one-shot StartEvent flow is combined with the progress stream;
            // DownloadCollectorBlock builds the TaskEvent from the task and handle for each
            // combination.
            Flow combiner = FlowKt.combine(startFlow, progressCombiner, collectorBlock);

            // Template lambda: onEach calls invoke, which creates a fresh EventCollector for each
            // event.
            EventCollector collector = new EventCollector(2, null);
            // A run's first progress tick may come after the run has ended, and then repeats the
            // end state: each end event (complete, error, canceled) reaches the callback once in a row.
            Flow flowCollector = FlowKt.onEach(FlowKt.distinctUntilChangedBy(combiner, event -> event instanceof DownloadingEvent ? event : event.getClass()), collector);
            // Collection runs in the manager's IO scope, and startDownload does not wait for it.
            FlowKt.launchIn(flowCollector, scopeCtx);

            DownloadErrorHandler errorHandler = new DownloadErrorHandler((DownloadTaskHandle) activeHandle);
            // Error handling for the handle runs in the handle's own scope, alongside the event
            // collection.
            RequestHelper.launchDefault(((DownloadTaskHandle) activeHandle).scope, (s, c) -> errorHandler.handleErrors(s, c));
        }
    }

    /**
     * Tries the app's external files dir "down", then an internal "down" under getFilesDir. If
     * neither can be created, both are deleted and the whole attempt is retried on the main thread
     * after 1000 ms, repeating with no limit until one works.
     */
    public static void initDownloadDir(Application application) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "app");
        File extFile = application.getExternalFilesDir("down");

        boolean availableExt = FileUtils.createOrExistsDir(extFile);
        if (availableExt) {
            // Reached only after createOrExistsDir reported success for extFile.
            kotlin.jvm.internal.Intrinsics.checkNotNull(extFile);
            String newDir = extFile.getAbsolutePath();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newDir, "getAbsolutePath(...)");
            downloadDir = newDir;
            DownloadPaths.dir = newDir;
        } else {
            // check internal fallback dir
            File fileDir = new File(application.getFilesDir(), "down");
            availableExt = FileUtils.createOrExistsDir(fileDir);
            if (availableExt) {
                String dirPath = fileDir.getAbsolutePath();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dirPath, "getAbsolutePath(...)");
                downloadDir = dirPath;
                DownloadPaths.dir = dirPath;
            } else {
                // cleanup
                FileUtils.delete(extFile);
                FileUtils.delete(fileDir);

                Runnable cleanupTask = () -> initDownloadDir(application);
                ThreadUtils.runOnUiThreadDelayed(cleanupTask, 1000L);
            }
        }
    }

    /**
     * Any throwable, including the DownloadException for a task without a URL, leaves through
     * rethrow unchecked, so callers receive it without a throws clause.
     */
    public static void download(DownloadParent downloadParent, DownloadCallback callback) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downloadParent, "downParent");
            DownloadTask task = new DownloadTask(downloadParent, callback);

            Stack stack = task.infoStack;
            // The stack holds at most one info, added only when downUrl is non-empty; popping
            // leaves it empty.
            DownloadInfo info = stack.isEmpty() ? (DownloadInfo) null : (DownloadInfo) stack.pop();
            if (info != null) {
                info.task = task;
                DownloadTask finalTask = task;
                DownloadInfo finalInfo = info;
                startDownload(finalInfo, finalTask);
            } else {
                throw new DownloadException(StringHelper.joinTripleStr(CompatUtils.getStringRes(R.string.download_address_is_empty_0b4b9f), " ", downloadParent.downId()));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs on the caller's thread: the main dispatcher when reached through EventDispatcher, or
     * the starting thread for the offline error. A null callback, as on tasks from
     * DownloadTask.getDownLoadInfo, only gets a log line.
     */
    public static void dispatchEvent(TaskEvent info) {
        DownloadCallback callback = info.task.callback;
        if (callback != null) {
            callback.onUpdate(info);
        }

        if (callback == null) {
            Log.e("DownManger", "updateEvent callback is null: " + info);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so nothing is checked and the original throwable propagates; the
        // declared return type lets call sites write throw rethrow(...).
        throw (T) thrown;
    }
}
