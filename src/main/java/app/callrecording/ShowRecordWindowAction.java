package app.callrecording;

import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;

import app.ui.overlay.RecordWindowHelper;

public final class ShowRecordWindowAction extends jg.h_2 implements qg.n_2 {

        public final OnlineCallRecordingActivity activity;

         public ShowRecordWindowAction(OnlineCallRecordingActivity observerAftercall, hg.f_2 continuation) {
            super(2, continuation);
            this.activity = observerAftercall;
        }

        @Override
        public final hg.f_2 create(Object obj, hg.f_2 continuation) {
            return new ShowRecordWindowAction(this.activity, continuation);
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation) {
            return ((ShowRecordWindowAction) create(coroutineScope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            ig.a_2 coroutine_SUSPENDED = ig.a_2.COROUTINE_SUSPENDED;
            mb.e_2.c0(result);
            boolean success = RecordWindowHelper.showRecordWindow(this.activity, StarrySky.INSTANCE.getSceneType(), "");
            // Moves the task behind the floating record window only when the window was shown.
            // moveTaskToBack(true) works even when this activity is not the task root.
            if (success) {
                this.activity.moveTaskToBack(true);
            } else {
                // On failure the task stays in front, and the request is remembered in
                // pendingShowRecordWindow.
                this.activity.pendingShowRecordWindow = true;
            }
            return cg.v_2.a;
        }
    }
