/*
 * Runs once as a coroutine body for a settings dialog. It asks RecordWindowHelper to show the
 * record window for the dialog's activity, passing the current scene type and the stored activity
 * name. If that call returns true, it sends the activity's task to the back. The dialog is
 * dismissed in either case, and the body never suspends, so it finishes in one pass.
 */
package app.offline3;

import kotlin.Unit;

import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.MoreSettingsDialog;

import kotlinx.coroutines.CoroutineScope;

import app.beauty.ResultKt;

import app.ui.overlay.RecordWindowHelper;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class DismissAndExitContinuation extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final MoreSettingsDialog dialog;
    public final String activityName;

    public DismissAndExitContinuation(MoreSettingsDialog dialog, String activityName, Continuation continuation) {
        super(2, continuation);
        this.dialog = dialog;
        this.activityName = activityName;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance bound to the new continuation and carries over the dialog and
        // the activity name; the scope argument is not kept.
        return new DismissAndExitContinuation(dialog, activityName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DismissAndExitContinuation continuation = (DismissAndExitContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resumed result goes through throwOnFailure before the dialog or its activity is
        // touched.
        ResultKt.throwOnFailure(result);
        if (RecordWindowHelper.showRecordWindow(dialog.getActivity(),
                StarrySky.INSTANCE.getSceneType(), activityName)) {
            dialog.getActivity().moveTaskToBack(true);
        }
        // This runs whether or not the record window was shown, so unless an earlier call throws,
        // the dialog is closed when this body ends.
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
