/*
 * Coroutine body that tells the SoundEffectDialog's list adapter its data changed, so the list
 * redraws from whatever data it now holds. It never suspends: invokeSuspend finishes in one step
 * and returns Unit.
 */
package app.equalizer;

import kotlin.Unit;

import com.galtavo.transaient.ui.device.set.equalizer.SoundEffectDialog;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

public final class RefreshSoundEffectJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundEffectDialog dialog;

    public RefreshSoundEffectJob(SoundEffectDialog soundEffectDialog, Continuation continuation) {
        super(2, continuation);
        this.dialog = soundEffectDialog;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshSoundEffectJob(this.dialog, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        // Builds a new instance bound to the same dialog for the given continuation and runs it at
        // once.
        return ((RefreshSoundEffectJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the adapter is not touched
        // after an error.
        ResultKt.throwOnFailure(result);
        this.dialog.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
