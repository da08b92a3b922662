/*
 * Suspend lambda that shows the fragment's loading dialog with the pairing-in-progress string.
 * Apart from the message, it matches the pairing-failed lambda: one step, no suspension, and Unit
 * as its result.
 */
package app.device.search;

import app.beauty.ResultKt;
import app.reflect.CompatUtils;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PairingInProgressCoroutine extends SuspendLambda
    implements Function2<Object, Object, Object> {

    public final SearchFragment fragment;

    public PairingInProgressCoroutine(SearchFragment searchFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = searchFragment;
    }

    /**
     * Each call returns a new instance for the given completion, so two launches never share
     * state, only the fragment reference.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PairingInProgressCoroutine(this.fragment, continuation);
    }

    /**
     * Goes through create and then invokeSuspend directly, because the body cannot suspend.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        PairingInProgressCoroutine pairingInProgressCoroutine = (PairingInProgressCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        pairingInProgressCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is thrown here, before the dialog call.
        ResultKt.throwOnFailure(result);
        String stringRes = CompatUtils.getStringRes(R.string.device_pairing_in_progress_3a4677);
        this.fragment.showLoadingDialog(stringRes);
        return Unit.INSTANCE;
    }
}
