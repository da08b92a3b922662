/*
 * Runs the user-exit cleanup of an AudioVideoTranslationActivity as a suspend lambda whose body
 * never suspends. create binds a fresh instance to the same activity, and invoke builds one and
 * runs it at once with Unit. The body acts only while the activity is neither finishing nor
 * destroyed.
 */
package app.translation2;

import app.insets.ViewExtensionsKt;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class AvExitCleanupCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioVideoTranslationActivity activity;

    public AvExitCleanupCoroutine(AudioVideoTranslationActivity audioVideoTranslationActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new AvExitCleanupCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AvExitCleanupCoroutine) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        // A finishing or destroyed activity gets no changes at all; the lambda then just returns
        // Unit.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            // Unlike the stop-recording lambda, this path also resets the session flags before it
            // touches the views.
            this.activity.resetAvSessionFlagsForUserExit();
            ViewExtensionsKt.hideView(AudioVideoTranslationActivity.access$getBinding(this.activity).llayRecordingStart);
            this.activity.refreshAvBottomUiAfterStopRecording();
            this.activity.setLanguageSwitchEnabled(true);
        }
        return kotlin.Unit.INSTANCE;
    }
}
