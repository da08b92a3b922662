/*
 * Wraps a two-argument suspend block, called with a scope and a continuation, that tells the held
 * activity to flush its pending auto-save success tip. Each invoke builds a new instance through
 * create and runs it right away; the body finishes in one step and returns Unit.
 */
package app.callrecording;

import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;

public final class FlushAutoSaveTipAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

        public final OnlineCallRecordingActivity activity;

        public FlushAutoSaveTipAction(OnlineCallRecordingActivity observerAftercall, kotlin.coroutines.Continuation continuation) {
            super(2, continuation);
            this.activity = observerAftercall;
        }

        @Override
        public final kotlin.coroutines.Continuation create(Object any, kotlin.coroutines.Continuation continuation) {
            return new FlushAutoSaveTipAction(this.activity, continuation);
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation) {
            // The scope argument goes to create but is not stored, so the block does not depend on
            // which scope launched it.
            return ((FlushAutoSaveTipAction) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failed result is rethrown before the activity is touched.
            app.beauty.ResultKt.throwOnFailure(obj);
            this.activity.flushPendingAutoSaveSuccessTip();
            return kotlin.Unit.INSTANCE;
        }
    }
