/*
 * Starts the visible recording session on the call recording page. invoke creates a fresh instance
 * and returns the result of its invokeSuspend. The body runs only while the activity is not
 * finishing and exitOnce is false. It then sets sessionActive, shows the call recording tip and
 * settles elapsedSec from the optional status. Next it anchors timerBaseElapsedRealtimeMs to that
 * count and starts the widget animation. Last, it refreshes the UI for the elapsed seconds and
 * calls startTimer.
 */
package app.melranex;

import android.os.SystemClock;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.beauty.ResultKt;
import predicate.TipManager;

import com.galtavo.transaient.ui.main_offline.view.RealTimeWidget;
import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity;
import com.zenderex.atmosphere.headset.OfflineCallRecordingStatus;

public final class StartTimerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OfflineCallRecordingActivity activity;
    /**
     * May be null; it is carried unchanged into each created instance.
     */
    public final OfflineCallRecordingStatus duration;

    public StartTimerCoroutine(OfflineCallRecordingActivity activity2, OfflineCallRecordingStatus duration2, Continuation continuation) {
        super(2, continuation);
        this.activity = activity2;
        this.duration = duration2;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new StartTimerCoroutine(this.activity, this.duration, completion);
    }

    @Override
    public final Object invoke(Object coroutine, Object completion) {
        return ((StartTimerCoroutine) create((CoroutineScope) coroutine, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (!this.activity.isFinishing()) {
            if (!this.activity.exitOnce.get()) {
                OfflineCallRecordingActivity offlineCallRecordingActivity = this.activity;
                offlineCallRecordingActivity.sessionActive = true;
                TipManager.INSTANCE.showCallRecordingTip();
                OfflineCallRecordingStatus offlineCallRecordingStatus = this.duration;
                // The elapsed seconds from the status are preferred. Without a status, the
                // activity's own count is used with negatives raised to 0. Both paths go through
                // d_2.clamp with bounds 0 and maxDurationSec.
                Integer num = offlineCallRecordingStatus != null ? new Integer(com.bumptech.glide.d_2.clamp(offlineCallRecordingStatus.elapsedSec, 0, offlineCallRecordingActivity.maxDurationSec)) : null;
                // Example: with no status and an elapsedSec of -5, Math.max(-5, 0) gives 0 before
                // the bounds are applied.
                offlineCallRecordingActivity.elapsedSec = num != null ? num.intValue() : com.bumptech.glide.d_2.clamp(Math.max(offlineCallRecordingActivity.elapsedSec, 0), 0, offlineCallRecordingActivity.maxDurationSec);
                // The base is only set when none exists yet (0 or below), so a base from an
                // earlier start is kept rather than recomputed.
                if (offlineCallRecordingActivity.timerBaseElapsedRealtimeMs <= 0) {
                    // Example: an elapsedSec of 90 gives a base of now minus 90000 ms, so time
                    // measured from the base reads 90 s at once.
                    offlineCallRecordingActivity.timerBaseElapsedRealtimeMs = SystemClock.elapsedRealtime() - (((long) offlineCallRecordingActivity.elapsedSec) * 1000);
                }
                RealTimeWidget realTimeWidget = OfflineCallRecordingActivity.access$getBinding(offlineCallRecordingActivity).realTimeWidget;
                // A pending pulse request is consumed: the flag is cleared before the pulse
                // starts, so it is acted on once; otherwise the plain animation plays.
                if (realTimeWidget.pulseRequested) {
                    realTimeWidget.pulseRequested = false;
                    realTimeWidget.startPulseAnimation(true);
                } else {
                    realTimeWidget.playAnimation();
                }
                offlineCallRecordingActivity.refreshUiByElapsed(offlineCallRecordingActivity.elapsedSec);
                offlineCallRecordingActivity.startTimer();
            }
        }
        return Unit.INSTANCE;
    }
}
