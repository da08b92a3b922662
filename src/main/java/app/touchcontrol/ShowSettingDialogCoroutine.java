/*
 * Suspend lambda object that opens the touch setting dialog, styled with ViewerDialogBase, over
 * the touch control activity. invoke copies the lambda through create and runs the copy with Unit.
 * invokeSuspend rethrows a failed resumed result and then shows a new dialog each time it runs, so
 * repeated launches stack separate dialogs. It returns Unit without suspending.
 */
package app.touchcontrol;

import app.beauty.ResultKt;

import com.talrefen.base.R;
import com.galtavo.transaient.ui.device.set.control.TouchControlActivity;
import com.galtavo.transaient.ui.device.set.control.TouchSettingDialog;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

public final class ShowSettingDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public ShowSettingDialogCoroutine(TouchControlActivity activity, Continuation continuation) {
        // Arity 2 fits Function2's scope and continuation arguments.
        super(2, continuation);
        this.activity = activity;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowSettingDialogCoroutine(activity, continuation);
    }

    public final Object invoke(Object obj, Object continuation) {
        // The copy from create, not this object, is what runs.
        return ((ShowSettingDialogCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result stops the run before the dialog is built.
        ResultKt.throwOnFailure(result);
        new TouchSettingDialog(activity, R.style.ViewerDialogBase).show();
        return Unit.INSTANCE;
    }
    public final TouchControlActivity activity;
}
