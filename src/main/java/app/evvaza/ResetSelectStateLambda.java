/*
 * A coroutine body that turns off the select state of the dialog's openLongClickToFlash view
 * through its binding. create copies the captured dialog into a fresh instance for each run, and
 * invoke builds one and runs invokeSuspend directly with Unit, returning Unit without suspending.
 */
package app.evvaza;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import com.galtavo.transaient.databinding.LayoutDialogElneZoGuideBinding;
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ResetSelectStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ElneZoGuideDialog dialog;

    public ResetSelectStateLambda(ElneZoGuideDialog dialog,
                                  Continuation continuation) {
        super(2, continuation);
        // The dialog is the only captured value, and create carries it into every copy.
        this.dialog = dialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetSelectStateLambda(this.dialog, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResetSelectStateLambda lambda = (ResetSelectStateLambda) create((CoroutineScope) scope,
                (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        LayoutDialogElneZoGuideBinding binding = this.dialog.binding;
        // When binding is still null, the next call throws an exception naming binding, so the
        // view is left unchanged and the trailing throw null is never reached.
        if (binding != null) {
            binding.openLongClickToFlash.setSelectState(false);
            return Unit.INSTANCE;
        }

        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
