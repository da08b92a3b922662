/*
 * A coroutine body that swaps the dialog's intro for its guide by showing binding.guideView and
 * then hiding binding.introView. Like the other lambdas here, invoke builds a copy through create
 * and runs invokeSuspend once with Unit, returning Unit without suspending.
 */
package app.evvaza;

import app.insets.ViewExtensions;
import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import com.galtavo.transaient.databinding.LayoutDialogElneZoGuideBinding;
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ShowGuideViewsLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ElneZoGuideDialog dialog;

    public ShowGuideViewsLambda(ElneZoGuideDialog dialog,
                                Continuation continuation) {
        super(2, continuation);
        this.dialog = dialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowGuideViewsLambda(this.dialog, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowGuideViewsLambda result = (ShowGuideViewsLambda)
                create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        result.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ElneZoGuideDialog dialog = this.dialog;
        LayoutDialogElneZoGuideBinding binding = dialog.binding;
        // A null binding aborts before either view changes, throwing an exception that names
        // binding.
        if (binding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ViewExtensions.showView(binding.guideView);

        // binding is read again from the dialog instead of reusing the first local, so each access
        // gets its own null check; if it is null only on this second read, guideView has already
        // been shown while introView stays visible.
        LayoutDialogElneZoGuideBinding binding2 = dialog.binding;
        if (binding2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        ViewExtensions.hideView(binding2.introView);
        return Unit.INSTANCE;
    }
}
