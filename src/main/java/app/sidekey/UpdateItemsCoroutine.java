/*
 * Replaces the side-key list's rows with a given list and redraws them while leaving the page
 * state alone; ShowItemsCoroutine does the same and also calls showSuccess.
 */
package app.sidekey;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.List;

public final class UpdateItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final List items;
    public final SideBySideActivity activity;

    public UpdateItemsCoroutine(SideBySideActivity activity, List items, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A new instance per launch keeps the same activity and item list with the caller's
        // continuation.
        return new UpdateItemsCoroutine(activity, items, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke returns the body's result directly, which is Unit on every normal return.
        return ((UpdateItemsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        activity.adapter.setItems(items);
        // notifyDataSetChanged redraws every row after setItems, since no per-item change is
        // reported.
        activity.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
