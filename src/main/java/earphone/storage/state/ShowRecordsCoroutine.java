/*
 * Shows a loaded record list for a device. The view model, device and records are captured at
 * construction and carried into each copy made by create. invokeSuspend marks the list page as
 * successful and then replaces the list state with a StateListWrapper built from the device and
 * records. invoke runs a fresh copy at once and returns Unit.
 */
package earphone.storage.state;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel;
import com.zenderex.atmosphere.headset.MelraNexFilter;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import coroutine.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ShowRecordsCoroutine extends SuspendLambda implements Function2 {

    public final EarphoneStorageViewModel viewModel;

    public final MelraNexFilter device;

    /**
     * Records to display, passed whole into StateListWrapper; this class neither reads nor changes
     * them.
     */
    public final List records;

    public ShowRecordsCoroutine(EarphoneStorageViewModel viewModel, MelraNexFilter device, List records, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.device = device;
        this.records = records;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowRecordsCoroutine(this.viewModel, this.device, this.records, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowRecordsCoroutine showRecordsCoroutine = (ShowRecordsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showRecordsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        EarphoneStorageViewModel viewModel = this.viewModel;
        // The page is switched to success before the list state changes, so both updates happen in
        // one run with no suspension between them.
        viewModel.listPageState.showSuccess();
        viewModel.updateListState(new StateListWrapper(this.device, this.records, 1));
        return Unit.INSTANCE;
    }
}
