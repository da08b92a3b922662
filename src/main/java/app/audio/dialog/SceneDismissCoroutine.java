/*
 * Tries to open the record window for the current scene. On success it sends the host task to the
 * background and closes the settings dialog. The scene type is read from StarrySky.INSTANCE, and
 * the scene name comes from the constructor. create copies both the dialog and the name into each
 * new instance. The body runs to completion without suspending and returns Unit.
 */
package app.audio.dialog;

import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionSetDialog;

import app.beauty.ResultKt;
import app.ui.overlay.RecordWindowHelper;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SceneDismissCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioTranscriptionSetDialog dialog;
    public final String sceneName;

    public SceneDismissCoroutine(AudioTranscriptionSetDialog audioTranscriptionSetDialog, String sceneName, Continuation continuation) {
        super(2, continuation);
        dialog = audioTranscriptionSetDialog;
        this.sceneName = sceneName;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SceneDismissCoroutine(dialog, sceneName, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SceneDismissCoroutine) create(
                (CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

            ResultKt.throwOnFailure(result);
            // Backgrounding and dismissal happen only when showRecordWindow returns true. On false
            // the dialog stays open and the task stays in front.
            if (RecordWindowHelper.showRecordWindow(dialog.getHostActivity(), StarrySky.INSTANCE.getSceneType(), sceneName)) {
                // Passing true moves the whole task back even when the host activity is not the
                // task root. The dialog is then dismissed as well.
                dialog.getHostActivity().moveTaskToBack(true);
                dialog.dismiss();
            }
            return Unit.INSTANCE;

    }
}
