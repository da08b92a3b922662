/*
 * Suspend lambda that reacts to a device state. If Bluetooth reports connected, it launches the
 * fragment's delay job as a separate coroutine in the fragment's lifecycle scope and returns at
 * once without waiting for it. Otherwise it does nothing. Like the other search lambdas here, it
 * copies its captured state in create and runs once through invoke.
 */
package app.device.search;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import app.error.RequestHelperKt;
import app.lifecycle.LifecycleScopes;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

public final class SearchConnectedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final TwsDeviceState deviceState;

    public final SearchFragment fragment;

    public SearchConnectedCoroutine(TwsDeviceState deviceState, SearchFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.deviceState = deviceState;
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchConnectedCoroutine(this.deviceState, this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SearchConnectedCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // When not connected, the lambda finishes with Unit and no job is started.
        if (this.deviceState.isBtConnected()) {
            SearchFragment searchFragment = this.fragment;
            // getClass serves as a null check on the fragment before the lambda captures it.
            searchFragment.getClass();
            RequestHelperKt.launchDefault(LifecycleScopes.lifecycleScope(searchFragment), (scope, continuation) -> SearchDelayJobKt.delayJob(searchFragment, continuation));
        }
        return Unit.INSTANCE;
    }
}
