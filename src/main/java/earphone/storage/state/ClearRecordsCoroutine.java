/*
 * Given a storage view model, passes its listPageState to LifecycleScopes.updatePageState and
 * completes with Unit. create rebuilds the coroutine around the same view model for each new
 * continuation. invoke runs invokeSuspend at once, discards its result and returns Unit.
 */
package earphone.storage.state;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import coroutine.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import lifecycle.LifecycleScopes;
import kotlin.jvm.functions.Function2;

public final class ClearRecordsCoroutine extends SuspendLambda implements Function2 {

    /**
     * View model whose list page state is refreshed; the same one is carried into every copy made
     * by create.
     */
    public final EarphoneStorageViewModel viewModel;

    public ClearRecordsCoroutine(EarphoneStorageViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearRecordsCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearRecordsCoroutine clearRecordsCoroutine = (ClearRecordsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        clearRecordsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value throws here, before the page state is touched.
        ResultKt.throwOnFailure(obj);
        EarphoneStorageViewModel viewModel = this.viewModel;
        LifecycleScopes.updatePageState(viewModel.listPageState);
        return Unit.INSTANCE;
    }
}
