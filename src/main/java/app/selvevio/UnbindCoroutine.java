/*
 * Applies the unbind request's result to the account dialog in a coroutine body that never
 * suspends. On success it dismisses the dialog and runs the dialog's scope callback, which
 * GuideClickListener uses to put the guide into the unbound state. On failure it shows a toast and
 * keeps the dialog open.
 */
package app.selvevio;

import kotlin.Unit;
import kotlin.Result.Failure;
import com.galtavo.string.R;
import kotlinx.coroutines.CoroutineScope;
import app.reflect.CompatUtils;
import app.insets.ViewExtensionsKt;
import app.beauty.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UnbindCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelvevioAccountDialog dialog;
    public final Object result;

    public UnbindCoroutine(SelvevioAccountDialog dialog, Object result, Continuation continuation) {
        super(2, continuation);
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UnbindCoroutine(dialog, result, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UnbindCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SelvevioAccountDialog selvevioAccountDialog = dialog;
        // If the dialog is no longer showing, neither the callback nor the toast runs.
        if (!selvevioAccountDialog.isShowing()) {
            return Unit.INSTANCE;
        }
        if (!(result instanceof Failure)) {
            // Dismissal comes before the callback, so the guide's state change happens with the
            // dialog already closing.
            selvevioAccountDialog.dismiss();
            selvevioAccountDialog.scope.invoke();
        } else {
            ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.selvevio_unbind_failed));
        }
        return Unit.INSTANCE;
    }
}
