package app.callrecording;

import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;

/**
 * Two-argument block whose only step is flushing the activity's pending auto-save success tip.
 * create ignores its first argument, and the block returns without suspending.
 */
public final class FlushAutoSaveTipAction extends jg.h_2 implements qg.n_2 {

        public final OnlineCallRecordingActivity activity;

        public FlushAutoSaveTipAction(OnlineCallRecordingActivity observerAftercall, hg.f_2 continuation) {
            super(2, continuation);
            this.activity = observerAftercall;
        }

        @Override
        public final hg.f_2 create(Object any, hg.f_2 continuation) {
            return new FlushAutoSaveTipAction(this.activity, continuation);
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation) {
            return ((FlushAutoSaveTipAction) create(coroutineScope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            ig.a_2 coroutine_SUSPENDED = ig.a_2.COROUTINE_SUSPENDED;
            mb.e_2.c0(obj);
            this.activity.flushPendingAutoSaveSuccessTip();
            return cg.v_2.a;
        }
    }
