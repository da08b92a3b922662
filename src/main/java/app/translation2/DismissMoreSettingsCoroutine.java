/*
 * Coroutine body, with the activity captured, that asks the activity's more-settings dialog to
 * refresh its views when one exists and otherwise does nothing.
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class DismissMoreSettingsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioVideoTranslationActivity activity;

    public DismissMoreSettingsCoroutine(final AudioVideoTranslationActivity activity, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        // Builds a fresh copy bound to the given continuation; the scope argument is not kept.
        return new DismissMoreSettingsCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        // Runs the fresh copy's body with Unit as the resumed value, so each invocation starts
        // from a new instance.
        return ((DismissMoreSettingsCoroutine) this.create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        app.beauty.ResultKt.throwOnFailure(o);
        if (activity.mMoreSettingsDialog != null) {
            activity.mMoreSettingsDialog.refreshViews();
        }
        return kotlin.Unit.INSTANCE;
    }
}
