/*
 * A coroutine body that stores the inverse of the captured selected flag in the dialog's isReady
 * field and applies that same inverse to the select state of openLongClickToFlash. The flag is
 * fixed at construction and carried into each copy made by create, and invoke runs the body once
 * with Unit.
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

public final class UpdateSelectStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ElneZoGuideDialog dialog;

    public final boolean selected;

    public UpdateSelectStateLambda(ElneZoGuideDialog dialog, boolean selected,
                                   Continuation continuation) {
        super(2, continuation);
        this.dialog = dialog;
        this.selected = selected;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateSelectStateLambda(this.dialog, this.selected, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UpdateSelectStateLambda lambda = (UpdateSelectStateLambda)
                create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        boolean viewState = this.selected;
        ElneZoGuideDialog dialog = this.dialog;
        // Both outputs are inverted: selected true makes isReady false and deselects the view,
        // while selected false makes isReady true and selects it.
        dialog.isReady = !viewState;
        LayoutDialogElneZoGuideBinding binding = dialog.binding;
        // isReady is written before the binding check, so it changes even when a null binding then
        // throws and the view keeps its old select state.
        if (binding != null) {
            binding.openLongClickToFlash.setSelectState(!viewState);
            return Unit.INSTANCE;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
