/*
 * Suspend block that stops the call session on the bound activity while it is still alive. It
 * clears the session flags, stops the phone-end monitor and cancels the pending Bluetooth
 * disconnect confirmation job. It then hides the recording indicator, refreshes the bottom UI and
 * re-enables language switching.
 */
package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import app.insets.ViewExtensionsKt;
import kotlin.coroutines.Continuation;

/**
 * 停止通话会话协程
 */
public final class StopSessionCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final WelnoVelActivity activity;

    public StopSessionCoroutine(WelnoVelActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new StopSessionCoroutine(this.activity, continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((StopSessionCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        boolean active = true;
        // A finishing or destroyed activity is left untouched: no flags change and its views are
        // not accessed.
        if (this.activity.isFinishing() || activity.isDestroyed()) {
            active = false;
        }
        if (!active) {
            return kotlin.Unit.INSTANCE;
        }
        activity.sessionReady = false;

        activity.callSessionEligibleForBluetoothDisconnectSave = false;

        // The pending success tip is kept only while callEndAutoSaveUxActive is true; otherwise it
        // is dropped.
        if (!activity.callEndAutoSaveUxActive) {
            activity.pendingAutoSaveSuccessTip = null;
        }
        activity.twsLinkUpForSession = false;
        activity.entryPipelineReadyForBfExtN1 = false;
        activity.entryPipelineRunning = false;

        activity.stopSystemPhoneEndMonitor();

        kotlinx.coroutines.Job coroutineJob = activity.bluetoothDisconnectConfirmJob;

        // The job is cancelled before the field is cleared, so a running confirmation cannot
        // finish after the session stops; null means no job is pending.
        if (coroutineJob != null) {
            coroutineJob.cancel(null);
        }
        activity.bluetoothDisconnectConfirmJob = null;
        ViewExtensionsKt.hideView(activity.getBinding().recordingIndicator);
        activity.refreshWelnoVelBottomUiAfterStopRecording();
        activity.setLanguageSwitchEnabled(true);
        return kotlin.Unit.INSTANCE;
    }
}
