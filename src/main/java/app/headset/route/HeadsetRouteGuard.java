/*
 * Holds shared state for restoring the headset media route: the activity class names and scene
 * types that qualify, a pending flag that lifecycle callbacks set and clear, and the last launched
 * recovery job. startRecovery cancels any previous job before launching the next recovery on the
 * main dispatcher.
 */
package app.headset.route;

import kotlinx.coroutines.Job;

import android.content.Context;

import com.galtavo.entity.ann.SceneType;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import java.util.Set;

/**
 * Shared state of the headset media-route guard and the entry point that
 * launches the recovery coroutine.
 */
public final class HeadsetRouteGuard {
    public static final Set<String> guardedActivities = SetsKt.setOf(new String[]{"com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity", "com.galtavo.transaient.ui.call_translation.WelnoVelActivity", "com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity"});
    public static final Set<SceneType> recoverScenes = SetsKt.setOf(new SceneType[]{SceneType.AudioVideoTranslation.INSTANCE, SceneType.WelnoVel.INSTANCE, SceneType.CallRecording.INSTANCE});
    public static volatile boolean pendingRecovery;
    public static Job recoveryJob;
    public static final CoroutineScope scope;

    static {
        Job job = JobKt.Job(null);
        // The scope pairs a plain Job with the main dispatcher, so recovery bodies start on the
        // main thread.
        scope = CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getMain()));
    }

    public static final void startRecovery(Context context) {
        // The application context is captured so the coroutine does not keep the calling activity
        // alive after it is destroyed.
        Context applicationContext = context.getApplicationContext();
        Job previousJob = recoveryJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        recoveryJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (coroutineScope, continuation) -> new HeadsetMediaRouteGuard(applicationContext).recover(continuation));
    }
}
