/*
 * Suspend lambda that shows the fragment's loading dialog with the start-pairing message and
 * returns at once without suspending. create copies the captured fragment into a new instance for
 * each continuation, and invoke runs it once.
 */
package app.device.search;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import app.reflect.CompatUtils;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

public final class StartPairingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SearchFragment fragment;

    public StartPairingCoroutine(SearchFragment searchFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = searchFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StartPairingCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartPairingCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The message is looked up through CompatUtils.getStringRes each time the lambda runs.
        this.fragment.showLoadingDialog(CompatUtils.getStringRes(R.string.start_pairing_devices_94c980));
        return Unit.INSTANCE;
    }
}
