/*
 * Drives one PlayerWrapper for a page and reports the end of playback through the onRelease
 * callback given to the constructor. Control calls go straight to the player. Each fed audio chunk
 * becomes one job on a single background thread, which is created lazily and created again after
 * release shuts it down. A player error and both main-thread runnables all lead to
 * runReleaseCallback, which cancels a pending playbackTask before invoking onRelease.
 */
package app.audio2;

import com.blankj.utilcode.util.ThreadUtils;

import app.phonetic.ActivityActionTask;
import app.phonetic.DispatchRunnable;
import kotlin.jvm.functions.Function0;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AudioController implements AudioControl {

    /**
     * Filled from an ActivityActionTask, so that type serves as a no-argument Function0; it is
     * invoked once for each end-of-playback signal.
     */
    public final Function0 onRelease;

    public AudioController(ActivityActionTask onRelease) {
        this.onRelease = onRelease;
    }

    public final PlayerWrapper player = new PlayerWrapper();

    {
        player.init();
        // PlayerWrapper.setListener wraps this in a ListenerGroup that forwards every event except
        // progress to it, but only error does anything here.
        player.setListener(new PlayerListener() {
            // A failed player ends the playback as its end-of-stream wait would.
            @Override public void error() { runReleaseCallback(AudioController.this); }
            @Override public void onProgress(long progress, long total) { }
            @Override public void pause() { }
            @Override public void prepare() { }
            @Override public void onBuffer() { }
            @Override public void onResume() { }
            @Override public void start() { }
            @Override public void stop() { }
        });
    }

    /**
     * The two runnables do the same thing, but they are separate objects so removeCallbacks can
     * cancel one alone, as stopAsync does with playbackTask.
     */
    public final Runnable playbackTask = () -> runReleaseCallback(this);
    public final Runnable playbackEndTask = () -> runReleaseCallback(this);

    @Override
    public final void start() {
        player.start();
    }

    @Override
    public final void pause() {
        player.pause();
    }

    @Override
    public final void play(String url) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        player.load(url, true);
    }

    @Override
    public final void resume() {
        player.resume();
    }

    @Override
    public final void release() {
        // Both runnables are cancelled before the player goes, so neither can fire onRelease after
        // release.
        ThreadUtils.getMainHandler().removeCallbacks(playbackTask);
        ThreadUtils.getMainHandler().removeCallbacks(playbackEndTask);
        // Exceptions from the player's release are printed and swallowed, so the executor below is
        // still shut down.
        player.releaseSafely();
        // The field is cleared after shutdown, so a later feed sees null and builds a fresh
        // executor.
        ExecutorService executorService = executor;
        if (executorService != null) {
            executorService.shutdownNow();
        }
        executor = null;
    }

    @Override
    public final void stopAsync() {
        // Stops the player and drops a pending end of playback; its callers reset the page's state.
        ThreadUtils.runOnUiThread(() -> {
            ThreadUtils.getMainHandler().removeCallbacks(playbackTask);
            player.stop();
        });
    }

    public ExecutorService executor;

    /**
     * 在单独的后台线程中处理传入的音频数据。
     */
    @Override
    public final void feed(byte[] result) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
        // A null or shut-down executor is replaced, so feed still works after release and starts a
        // new worker.
        if (executor == null || executor != null && executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        Executor executorService = executor;
        if (executorService != null) {
            // A single thread runs the jobs one at a time in the order feed was called, so chunks
            // keep their order.
            executorService.execute(new DispatchRunnable(19, this, result));
        }
    }

    /**
     * Static so the listener and both lambdas can share it; removing playbackTask first keeps an
     * already posted one from invoking onRelease a second time.
     */
    public static final void runReleaseCallback(AudioController audioController) {
        ThreadUtils.getMainHandler().removeCallbacks(audioController.playbackTask);
        audioController.onRelease.invoke();
    }
}
