/*
 * Applies one find-state snapshot to FindHeadphonesActivity by copying its left and right open
 * flags into the activity's two find-state setters. It runs as a suspend lambda but never
 * suspends. The snapshot and activity are captured at construction and copied into each new
 * instance.
 */
package app.device.ui;

import com.galtavo.transaient.ui.device.set.FindHeadphonesActivity;
import com.zenderex.atmosphere.headset.bean.EarphoneFindStatePackInfoVm;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FindHeadphonesStateUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FindHeadphonesActivity activity;
    public final EarphoneFindStatePackInfoVm state;

    public FindHeadphonesStateUpdate(FindHeadphonesActivity findHeadphonesActivity, EarphoneFindStatePackInfoVm earphoneFindStatePackInfoVm, Continuation continuation) {
        super(2, continuation);
        this.activity = findHeadphonesActivity;
        this.state = earphoneFindStatePackInfoVm;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance per continuation that carries the same activity and snapshot.
        return new FindHeadphonesStateUpdate(this.activity, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The body runs immediately, and Unit is returned whatever the body produces.
        FindHeadphonesStateUpdate findHeadphonesStateUpdate = (FindHeadphonesStateUpdate) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        findHeadphonesStateUpdate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(result);
        EarphoneFindStatePackInfoVm earphoneFindStatePackInfoVm = this.state;
        // Both flags come from the same snapshot object, so the left and right indicators reflect
        // one reading.
        boolean isLeftOpen = earphoneFindStatePackInfoVm.isLeftOpen();
        int defaultCode = FindHeadphonesActivity.DEFAULT_CODE;
        FindHeadphonesActivity findHeadphonesActivity = this.activity;
        findHeadphonesActivity.setLeftFindState(isLeftOpen);
        findHeadphonesActivity.setRightFindState(earphoneFindStatePackInfoVm.isRightOpen());
        return Unit.INSTANCE;
    }
}
