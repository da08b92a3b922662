/*
 * A one-shot coroutine body that tries to show the floating record window for the current
 * recording scene. If the window appears, the activity's task is sent to the background; if not,
 * the activity is flagged so the window can be requested again. create copies the activity and
 * scene name into a new instance for each launch. invoke runs that copy straight through, since
 * the body never suspends.
 */
package app.translation2;

import com.galtavo.entity.ann.SceneType;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;
import app.ui.overlay.RecordWindowHelper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.beauty.ResultKt;

public final class RecordWindowShowJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioVideoTranslationActivity activity;
    public final String sceneName;

    public RecordWindowShowJob(AudioVideoTranslationActivity activity, String sceneName, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.sceneName = sceneName;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new RecordWindowShowJob(this.activity, this.sceneName, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RecordWindowShowJob job = (RecordWindowShowJob) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before any UI work starts.
        ResultKt.throwOnFailure(result);
        SceneType sceneType = StarrySky.INSTANCE.getSceneType();
        AudioVideoTranslationActivity activity = this.activity;
        if (RecordWindowHelper.showRecordWindow(activity, sceneType, this.sceneName)) {
            // Passing true moves the whole task back even when this activity is not the task's
            // root.
            activity.moveTaskToBack(true);
        } else {
            // Window could not be shown now; retry later
            activity.pendingShowRecordWindow = true;
        }
        return Unit.INSTANCE;
    }
}
