/*
 * Coroutine body that reports a failed update check: it hides the update layout, clears the update
 * button's tag and shows a toast. The toast text is the message of the Throwable that
 * ResultWrapper.exceptionOrNull extracts from the captured error value, falling back to the
 * check_update_fail string.
 */
package app.firmware;

import app.insets.ViewExtensions;
import app.reflect.CompatUtils;
import cg.ResultWrapper;

import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ActivityFirmwareUpBinding;
import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity;

public final class ShowUpdateError extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final Object error;

    public final FirmwareUpdateActivity activity;

    public ShowUpdateError(FirmwareUpdateActivity firmwareUpdateActivity, Object obj, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = firmwareUpdateActivity;
        error = obj;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ShowUpdateError(this.activity, this.error, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowUpdateError) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        int DEFAULT_TYPE = FirmwareUpdateActivity.DEFAULT_TYPE;
        ViewExtensions.hideView(((ActivityFirmwareUpBinding) activity.getBinding()).layoutUpdate);
        ((ActivityFirmwareUpBinding) activity.getBinding()).btnUpdate.setTag(null);
        // Clearing the tag just above drops any UpdateBean that ShowUpdateInfo attached for a
        // newer version.
        Throwable th = ResultWrapper.exceptionOrNull(error);
        String it = th != null ? th.getMessage() : null;
        // A missing throwable and a null message both become an empty string, so the fallback
        // below covers both cases.
        if (it == null) {
            it = "";
        }
        boolean isEmpty = it.isEmpty();
        String strRes;
        // Example: a message of "timeout" is shown as is, while an empty message shows
        // check_update_fail instead.
        if (isEmpty) {
            strRes = CompatUtils.getStringRes(R.string.check_update_fail);
        } else {
            strRes = it;
        }
        ViewExtensions.showToast(strRes);
        return kotlin.Unit.INSTANCE;
    }
}
