/*
 * Suspend lambda that, once launched in a coroutine scope, shows the fragment's loading dialog
 * with the pairing-failed string. It never suspends, so its body finishes in one step and returns
 * Unit.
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

public final class PairingFailedCoroutine extends SuspendLambda
    implements Function2<Object, Object, Object> {

    public final SearchFragment fragment;

    public PairingFailedCoroutine(SearchFragment searchFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = searchFragment;
    }

    /**
     * Makes a new instance that keeps the same fragment but is bound to the given completion, so
     * each launch gets its own coroutine state.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PairingFailedCoroutine(this.fragment, continuation);
    }

    /**
     * Builds a fresh instance through create and runs its body at once, so the caller gets Unit
     * back, never a suspension marker.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        PairingFailedCoroutine pairingFailedCoroutine = (PairingFailedCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        pairingFailedCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the coroutine was resumed with a failed Result, so no dialog is shown in
        // that case.
        ResultKt.throwOnFailure(result);
        String stringRes = CompatUtils.getStringRes(R.string.pairing_device_failed_3a4677);
        this.fragment.showLoadingDialog(stringRes);
        return Unit.INSTANCE;
    }
}
