/*
 * Wraps a suspend block that puts the held activity's session flags back to their idle values and
 * resets its recording view. It skips all of this once the activity is finishing or destroyed, so
 * a late run does not touch a screen that is going away. As with the other actions, invoke builds
 * a copy through create and runs it in one step.
 */
package app.callrecording;

import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;

public final class ResetSessionStateAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

        public final OnlineCallRecordingActivity activity;

        public ResetSessionStateAction(OnlineCallRecordingActivity observerAftercall, kotlin.coroutines.Continuation continuation) {
            super(2, continuation);
            this.activity = observerAftercall;
        }

        @Override
        public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
            return new ResetSessionStateAction(this.activity, continuation);
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation) {
            return ((ResetSessionStateAction) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            app.beauty.ResultKt.throwOnFailure(result);
            // Both checks are needed: isFinishing turns true once finish() is called, while
            // isDestroyed turns true only after onDestroy.
            if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                this.activity.sessionReady = false;
                this.activity.isPaused = false;
                this.activity.pauseResumeInFlight = false;
                // The job is read into a local so the null check and the call act on the same
                // reference.
                fj.d1_2 coroutineJob = this.activity.bluetoothDisconnectConfirmJob;
                if (coroutineJob != null) {
                    coroutineJob.a(null);
                }
                // The field is cleared whether or not a job was present.
                this.activity.bluetoothDisconnectConfirmJob = null;
                this.activity.bluetoothDisconnectAutoSaveHandled = false;
                this.activity.onlineCallSessionEligibleForBluetoothDisconnectSave = false;
                this.activity.twsLinkUpForSession = false;
                // access$getBinding reaches the activity's binding from this outside class.
                OnlineCallRecordingActivity.access$getBinding(this.activity).recordingView.reset();
            }
            return kotlin.Unit.INSTANCE;
        }
    }
