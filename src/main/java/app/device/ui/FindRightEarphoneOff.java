/*
 * Switches the right find state of FindHeadphonesActivity off. It is a suspend lambda holding only
 * the activity, and its single step runs without any suspension point.
 */
package app.device.ui;

import com.galtavo.transaient.ui.device.set.FindHeadphonesActivity;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FindRightEarphoneOff extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FindHeadphonesActivity activity;

    public FindRightEarphoneOff(FindHeadphonesActivity findHeadphonesActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = findHeadphonesActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FindRightEarphoneOff(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The body of the fresh copy runs at once, and Unit is always the value handed back.
        FindRightEarphoneOff findRightEarphoneOff = (FindRightEarphoneOff) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        findRightEarphoneOff.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(result);
        int defaultCode = FindHeadphonesActivity.DEFAULT_CODE;
        // Passing false clears only the right side; the left find state keeps its current value.
        this.activity.setRightFindState(false);
        return Unit.INSTANCE;
    }
}
