/*
 * Coroutine body that makes the timbre language dialog redraw its list by calling
 * notifyDataSetChanged on the dialog's adapter. It does not suspend, so one invokeSuspend call
 * finishes it, and create builds a fresh copy bound to the same dialog for each start.
 */
package app.timbre2;

import kotlin.Unit;

import com.galtavo.transaient.ui.set.timbre.dialog.TimbreLanguageDialog;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.beauty.ResultKt;

public final class TimbreNotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TimbreLanguageDialog this$0;

    public TimbreNotifyCoroutine(TimbreLanguageDialog timbreLanguageDialog, Continuation continuation) {
        super(2, continuation);
        this.this$0 = timbreLanguageDialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TimbreNotifyCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TimbreNotifyCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // notifyDataSetChanged tells the adapter that all of its data may have changed, rather
        // than naming a single item.
        this.this$0.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
