package app.callrecording;

import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager;
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;

/**
 * Single-argument suspend block (arity 1) that asks CallRecordingSessionManager to ensure a
 * session for the activity, then returns at once without suspending.
 */
public final class EnsureSessionStartedAction extends jg.h_2 implements qg.k_2 {

        public final OnlineCallRecordingActivity activity;

         public EnsureSessionStartedAction(OnlineCallRecordingActivity observerAftercall, hg.f_2 continuation) {
            super(1, continuation);
            this.activity = observerAftercall;
        }

        @Override
        public final hg.f_2 create(hg.f_2 continuation) {
            // Every invocation builds a fresh instance, so no state carries over between runs.
            return new EnsureSessionStartedAction(this.activity, continuation);
        }

        @Override
        public final Object invoke(Object continuation) {
            return ((EnsureSessionStartedAction) create((hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            ig.a_2 coroutine_SUSPENDED = ig.a_2.COROUTINE_SUSPENDED;
            mb.e_2.c0(result);
            CallRecordingSessionManager mgr = CallRecordingSessionManager.INSTANCE;
            mgr.ensureSessionStarted(this.activity);
            return cg.v_2.a;
        }
    }
