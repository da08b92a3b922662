/*
 * Tells the user that headset call recording is not running, then closes the page. invoke creates
 * a fresh instance holding the activity and runs invokeSuspend directly. That body checks the
 * resume value, shows a toast with the headset_call_recording_not_running string and calls
 * finishPage.
 */
package app.melranex;

import com.galtavo.string.R;

import kotlin.Unit;
import app.reflect.CompatUtils;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.beauty.ResultKt;
import app.insets.ViewExtensions;

import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity;

public final class RecordingNotRunningCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OfflineCallRecordingActivity activity;

    public RecordingNotRunningCoroutine(OfflineCallRecordingActivity activity2, Continuation continuation) {
        super(2, continuation);
        this.activity = activity2;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new RecordingNotRunningCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutine, Object completion) {
        // The scope argument is cast and dropped; the new instance carries only the activity.
        RecordingNotRunningCoroutine coroutine2 = (RecordingNotRunningCoroutine) create((CoroutineScope) coroutine, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Order matters to the user here: the message is raised first, and only then is the page
        // closed.
        ViewExtensions.showToast(CompatUtils.getStringRes(R.string.headset_call_recording_not_running));
        this.activity.finishPage();
        return Unit.INSTANCE;
    }
}
