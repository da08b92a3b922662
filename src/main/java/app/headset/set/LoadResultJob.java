/*
 * Coroutine body that handles the outcome of a load on the settings screen. It is built with a raw
 * result that is either a kotlin.Result.Failure or the loaded list. invokeSuspend first dismisses
 * the LoadingDialog, the same static dialog class ShowLoadingJob shows. It then either appends a
 * non-empty list to the activity's prireRiaList and opens the sound effect dialog, or shows the
 * failure's message as a toast.
 */
package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.loading.dialog.LoadingDialog;
import app.insets.ViewExtensionsKt;

import java.util.Collection;
import java.util.List;

public final class LoadResultJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    // Either the loaded list or a failure wrapper
    public final Object result;
    public final HeadsetSetActivity activity;

    public LoadResultJob(Object result, HeadsetSetActivity act, kotlin.coroutines.Continuation cont) {
        super(2, cont);
        this.result = result;
        activity = act;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation cont) {
        return new LoadResultJob(result, activity, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((LoadResultJob) create(scope, (kotlin.coroutines.Continuation) cont)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Checks the resume value passed in, not the result field; the two share a name and the
        // field is reached through this.
        kotlin.ResultKt.throwOnFailure(result);
        LoadingDialog.dismiss();

        // A kotlin.Result.Failure result goes to the else branch; anything else is read as the list.
        if (!(this.result instanceof kotlin.Result.Failure)) {
            Object castResult = !(this.result instanceof kotlin.Result.Failure) ? this.result : null;
            List list = (List) castResult;
            // A null or empty list leaves prireRiaList untouched and opens no dialog.
            if (list != null && !list.isEmpty()) {
                // Appends to prireRiaList without clearing it first.
                activity.prireRiaList.addAll((Collection) (!(this.result instanceof kotlin.Result.Failure) ? this.result : null));
                activity.showSoundEffectDialog();
            }
        } else {
            Throwable throwable = base.ResultWrapper.exceptionOrNull(this.result);
            // When there is no throwable or it has no message, the toast text falls back to empty.
            String msg = throwable != null ? throwable.getMessage() : null;
            if (msg == null) {
                msg = "";
            }
            ViewExtensionsKt.showToast(msg);
        }

        return kotlin.Unit.INSTANCE;
    }
}
