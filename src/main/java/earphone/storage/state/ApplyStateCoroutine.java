/*
 * Pushes an earphone header state into the storage view model's control state. The view model and
 * header state are fixed at construction. create builds a fresh copy around the same pair for each
 * new continuation. invoke runs that copy at once and returns Unit no matter what invokeSuspend
 * produces.
 */
package earphone.storage.state;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel;
import com.zenderex.atmosphere.headset.EarphoneHeaderState;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import coroutine.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import java.util.Set;

public final class ApplyStateCoroutine extends SuspendLambda implements Function2 {

    public final EarphoneStorageViewModel viewModel;

    public final EarphoneHeaderState device;

    public ApplyStateCoroutine(EarphoneStorageViewModel viewModel, EarphoneHeaderState earphoneHeaderState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.device = earphoneHeaderState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyStateCoroutine(this.viewModel, this.device, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ApplyStateCoroutine applyStateCoroutine = (ApplyStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        applyStateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value throws here, so updateControlState is never reached with a broken
        // resume.
        ResultKt.throwOnFailure(obj);
        // The lambda holds this.device and is handed over without being called, so the view model
        // decides when it runs.
        ReturnFieldLambda returnFieldLambda = new ReturnFieldLambda(this.device, 0);
        Set set = EarphoneStorageViewModel.melraNexStates;

        this.viewModel.updateControlState(returnFieldLambda);
        return Unit.INSTANCE;
    }
}
