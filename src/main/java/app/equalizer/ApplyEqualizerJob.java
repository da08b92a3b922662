/*
 * Coroutine body that, when launched with an EqualizerActivity, runs the suspending save routine
 * saveEqualizerCoroutine2 for that activity and completes with Unit. create builds a fresh copy
 * bound to the same activity, invoke runs it at once, and invokeSuspend is the resumable step the
 * coroutine runtime calls each time the job starts or resumes.
 */
package app.equalizer;

import kotlin.Unit;

import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;


import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

public final class ApplyEqualizerJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EqualizerActivity activity;
    /**
     * Resume point: 0 before the save has started, 1 once it has been handed to the save routine.
     */
    public int label;

    public ApplyEqualizerJob(EqualizerActivity equalizerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = equalizerActivity;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyEqualizerJob(this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((ApplyEqualizerJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (this.label == 0) {
            ResultKt.throwOnFailure(obj);
            // Set before the call so that a resumption after suspension enters the else branch
            // instead of starting the save again.
            this.label = 1;
            Object result = SaveEqualizerCoroutine2Kt.saveEqualizerCoroutine2(this.activity, this);
            if (result == suspended) {
                return suspended;
            }
        } else {
            ResultKt.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
