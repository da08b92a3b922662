/*
 * Returns an AudioVideoTranslationActivity's bottom area to its stopped-recording state as a
 * suspend lambda that never suspends: it hides the recording-start layout, refreshes the bottom UI
 * and re-enables the language switch. create rebinds a new instance to the same activity, and
 * invoke creates one and runs it with Unit. It leaves the session flags alone, which the exit
 * cleanup lambda resets.
 */
package app.translation2;

import app.insets.ViewExtensionsKt;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class AvStopRecordingUiCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioVideoTranslationActivity activity;

    public AvStopRecordingUiCoroutine(AudioVideoTranslationActivity audioVideoTranslationActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new AvStopRecordingUiCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AvStopRecordingUiCoroutine) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        // The whole body is skipped for a finishing or destroyed activity.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            ViewExtensionsKt.hideView(AudioVideoTranslationActivity.access$getBinding(this.activity).llayRecordingStart);
            this.activity.refreshAvBottomUiAfterStopRecording();
            this.activity.setLanguageSwitchEnabled(true);
        }
        return kotlin.Unit.INSTANCE;
    }
}
