/*
 * Reloads the storage list for a captured device. invokeSuspend builds a DispatchLambda around the
 * device and hands it to the view model's updateListState. It then passes listPageState to
 * LifecycleScopes.updatePageState and completes with Unit. invoke runs a fresh copy at once and
 * ignores its result.
 */
package earphone.storage.state;

import app.beauty.ResultKt;
import app.errors.DispatchLambda;
import kotlinx.coroutines.CoroutineScope;
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel;
import com.zenderex.atmosphere.headset.MelraNexFilter;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import coroutine.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import lifecycle.LifecycleScopes;
import kotlin.jvm.functions.Function2;

import java.util.Set;

public final class ReloadStorageCoroutine extends SuspendLambda implements Function2 {

    public final EarphoneStorageViewModel viewModel;

    public final MelraNexFilter device;

    public ReloadStorageCoroutine(EarphoneStorageViewModel viewModel, MelraNexFilter headsetDevice, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.device = headsetDevice;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReloadStorageCoroutine(this.viewModel, this.device, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReloadStorageCoroutine reloadStorageCoroutine = (ReloadStorageCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        reloadStorageCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The lambda is handed to the view model without being called, so the view model decides
        // when it runs against the list state.
        DispatchLambda dispatchLambda = new DispatchLambda(this.device, 29);
        Set set = EarphoneStorageViewModel.melraNexStates;

        EarphoneStorageViewModel earphoneStorageViewModel = this.viewModel;
        // The list update is requested before the page state is refreshed. updatePageState
        // therefore runs only after updateListState has returned.
        earphoneStorageViewModel.updateListState(dispatchLambda);
        LifecycleScopes.updatePageState(earphoneStorageViewModel.listPageState);
        return Unit.INSTANCE;
    }
}
