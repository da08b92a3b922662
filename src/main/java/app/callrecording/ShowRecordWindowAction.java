/*
 * Wraps a suspend block that tries to show the floating record window for the current scene type
 * and, on success, moves the activity's task to the back. When the window cannot be shown it sets
 * pendingShowRecordWindow on the activity instead, so the request is kept as a flag rather than
 * retried here.
 */
package app.callrecording;

import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;

import app.ui.overlay.RecordWindowHelper;

public final class ShowRecordWindowAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

        public final OnlineCallRecordingActivity activity;

         public ShowRecordWindowAction(OnlineCallRecordingActivity observerAftercall, kotlin.coroutines.Continuation continuation) {
            super(2, continuation);
            this.activity = observerAftercall;
        }

        @Override
        public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
            return new ShowRecordWindowAction(this.activity, continuation);
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation) {
            return ((ShowRecordWindowAction) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            app.beauty.ResultKt.throwOnFailure(result);
            // The scene type is read from the StarrySky singleton when the block runs, not when
            // the action is built.
            boolean success = RecordWindowHelper.showRecordWindow(this.activity, StarrySky.INSTANCE.getSceneType(), "");
            if (success) {
                // With true, the task moves back even when this activity is not its root.
                this.activity.moveTaskToBack(true);
            } else {
                // Only the flag is set here; nothing in this block acts on it again.
                this.activity.pendingShowRecordWindow = true;
            }
            return kotlin.Unit.INSTANCE;
        }
    }
