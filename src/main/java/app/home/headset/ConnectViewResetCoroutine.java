/*
 * Coroutine body that refreshes the connect view and then asks its spatial audio holder to launch
 * a state refresh with null and true. It never suspends: invoke creates a copy bound to the given
 * continuation, runs the body straight through and returns Unit.
 */
package app.home.headset;

import com.galtavo.transaient.ui.main.home.view.BleConnectView;

public final class ConnectViewResetCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BleConnectView view;

    public ConnectViewResetCoroutine(BleConnectView bleConnectView, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.view = bleConnectView;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each launch gets its own instance that holds the same view.
        return new ConnectViewResetCoroutine(this.view, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ConnectViewResetCoroutine connectViewResetCoroutine = (ConnectViewResetCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        connectViewResetCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any view work.
        kotlin.ResultKt.throwOnFailure(result);
        int i = BleConnectView.DEFAULT_DELAY_MS;
        BleConnectView bleConnectView = this.view;
        // The view is refreshed first; the spatial holder's refresh is launched only after that
        // call returns.
        bleConnectView.refreshConnectView();
        bleConnectView.spatialAudioHolder.launchStateRefresh(null, true);
        return kotlin.Unit.INSTANCE;
    }
}
