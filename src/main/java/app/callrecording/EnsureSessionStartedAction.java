/*
 * Wraps a one-argument suspend block that asks the CallRecordingSessionManager singleton to make
 * sure a session is started for the held activity. create builds a fresh copy bound to a new
 * continuation, invoke runs that copy at once, and invokeSuspend does the work in one step,
 * returning Unit without suspending.
 */
package app.callrecording;

import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager;
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;

public final class EnsureSessionStartedAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {

        public final OnlineCallRecordingActivity activity;

         public EnsureSessionStartedAction(OnlineCallRecordingActivity observerAftercall, kotlin.coroutines.Continuation continuation) {
            super(1, continuation);
            this.activity = observerAftercall;
        }

        @Override
        public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
            return new EnsureSessionStartedAction(this.activity, continuation);
        }

        @Override
        public final Object invoke(Object continuation) {
            return ((EnsureSessionStartedAction) create((kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows the failure carried by a failed result before any session work starts.
            app.beauty.ResultKt.throwOnFailure(result);
            CallRecordingSessionManager mgr = CallRecordingSessionManager.INSTANCE;
            // The activity is passed in, so the manager works with this screen's instance.
            mgr.ensureSessionStarted(this.activity);
            return kotlin.Unit.INSTANCE;
        }
    }
