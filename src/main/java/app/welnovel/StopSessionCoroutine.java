package app.welnovel;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;

import app.insets.ViewExtensionsKt;
import kotlin.coroutines.Continuation;

/**
 * 停止通话会话协程
 */
public final class StopSessionCoroutine extends jg.h_2 implements qg.n_2 {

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
        return ((StopSessionCoroutine) create((fj.a0_2) coroutineScope, (Continuation) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(obj);
        boolean active = true;
        // Skip every reset once the activity is finishing or destroyed, so no flags or views
        // change after teardown.
        if (this.activity.isFinishing() || activity.isDestroyed()) {
            active = false;
        }
        if (!active) {
            return cg.v_2.a;
        }
        activity.sessionReady = false;

        activity.callSessionEligibleForBluetoothDisconnectSave = false;

        // The pending success tip is kept while the call-end auto-save UX runs.
        if (!activity.callEndAutoSaveUxActive) {
            activity.pendingAutoSaveSuccessTip = null;
        }
        activity.twsLinkUpForSession = false;
        activity.entryPipelineReadyForBfExtN1 = false;
        activity.entryPipelineRunning = false;

        activity.stopSystemPhoneEndMonitor();

        fj.d1_2 coroutineJob = activity.bluetoothDisconnectConfirmJob;

        if (coroutineJob != null) {
            coroutineJob.a(null);
        }
        // The reference is cleared even when it was already null, so a repeated stop finds no job.
        activity.bluetoothDisconnectConfirmJob = null;
        ViewExtensionsKt.hideView(WelnoVelActivity.access$getBinding(activity).recordingIndicator);
        activity.refreshWelnoVelBottomUiAfterStopRecording();
        // Language switching is re-enabled last, after the indicator is hidden and the bottom UI
        // refreshed.
        activity.setLanguageSwitchEnabled(true);
        return cg.v_2.a;
    }
}
