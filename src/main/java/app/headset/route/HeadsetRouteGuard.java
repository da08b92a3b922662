package app.headset.route;

import kotlinx.coroutines.Job;

import android.content.Context;

import base.ChatCancelFlag;
import collections.ByteArrays;
import com.galtavo.entity.ann.SceneType;
import kotlin.coroutines.CoroutineContext;
import coroutines.MainDispatcherLoader;
import dispatch.MainDispatcher;

import java.util.Set;

/**
 * Shared state of the headset media-route guard and the entry point that
 * launches the recovery coroutine.
 */
public final class HeadsetRouteGuard {
    /**
     * Compared with getClass().getName(), so entries must be full class names.
     */
    public static final Set<String> guardedActivities = ByteArrays.setOf(new String[]{"com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity", "com.galtavo.transaient.ui.call_translation.WelnoVelActivity", "com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity"});
    public static final Set<SceneType> recoverScenes = ByteArrays.setOf(new SceneType[]{SceneType.AudioVideoTranslation.INSTANCE, SceneType.WelnoVel.INSTANCE, SceneType.CallRecording.INSTANCE});
    public static volatile boolean pendingRecovery;
    public static Job recoveryJob;
    public static final CoroutineContext scope;

    static {
        Job job = ChatCancelFlag.newJob();
        // The scope runs on the main dispatcher under its own job, not tied to any activity.
        scope = ChatCancelFlag.newScope(job.plus(((MainDispatcher) MainDispatcherLoader.mainDispatcher).contextElement));
    }

    public static final void startRecovery(Context context) {
        // Only the application context is kept, so callers may pass an activity.
        Context applicationContext = context.getApplicationContext();
        Job previousJob = recoveryJob;
        if (previousJob != null) {
            // Only the latest recovery runs; one still in flight is cancelled first.
            previousJob.cancel(null);
        }
        recoveryJob = com.bumptech.glide.f_2.n0(scope, null, 0, new HeadsetMediaRouteGuard(applicationContext, null), 3);
    }
}
