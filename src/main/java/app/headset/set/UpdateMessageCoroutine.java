/*
 * Shows an update prompt for the given message if the activity is still alive and has no update
 * dialog yet. The activity is held through a weak reference. If it has been collected, is
 * finishing or is destroyed, nothing happens. Otherwise the current time is stored in the cache as
 * the last prompt time before the prompt is queued on the UI thread.
 */
package app.headset.set;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.entity.general.UpdateMessageBean;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;

import java.lang.ref.WeakReference;

public final class UpdateMessageCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * get returns null once the activity has been collected, so the coroutine does not keep a
     * closed screen in memory.
     */
    public final WeakReference activityRef;
    public final UpdateMessageBean updateMessage;

    public UpdateMessageCoroutine(WeakReference weakReference, UpdateMessageBean updateMessageBean, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activityRef = weakReference;
        this.updateMessage = updateMessageBean;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // New instances share the same reference and message; the first argument is dropped.
        return new UpdateMessageCoroutine(this.activityRef, this.updateMessage, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UpdateMessageCoroutine coroutine = (UpdateMessageCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        HeadsetSetActivity headsetSetActivity = (HeadsetSetActivity) this.activityRef.get();
        if (headsetSetActivity != null) {
            // A finishing or destroyed activity is treated the same as a collected one.
            if (headsetSetActivity.isFinishing() || headsetSetActivity.isDestroyed()) {
                headsetSetActivity = null;
            }
            // Only show the update prompt while the activity is alive and none is showing yet.
            if (headsetSetActivity != null && !headsetSetActivity.isFinishing() && !headsetSetActivity.isDestroyed() && headsetSetActivity.updateDialog == null) {
                // The time is saved on the coroutine's thread, before the prompt is queued to run
                // on the UI thread.
                ServiceHub.getCacheInterface().saveLastShowUpdateTime(System.currentTimeMillis());
                ThreadUtils.runOnUiThread(new androidx.appcompat.app.p0_2(22, this.updateMessage, headsetSetActivity));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
