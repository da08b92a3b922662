/*
 * Coroutine body that finishes a successful equalizer save: it closes the loading dialog, records
 * result code 100 on the activity, shows a saved-successfully toast, returns that code to the
 * caller through setResult and closes the EqualizerActivity.
 */
package app.equalizer;

import kotlin.Unit;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;
import com.zenderex.loading.dialog.LoadingDialog;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import app.reflect.CompatUtils;

import app.insets.ViewExtensions;

public final class SaveSuccessJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EqualizerActivity activity;

    public SaveSuccessJob(EqualizerActivity equalizerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = equalizerActivity;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveSuccessJob(this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveSuccessJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Dismissed first so the loading indicator is gone before the toast appears and the screen
        // closes.
        LoadingDialog.dismiss();
        EqualizerActivity equalizerActivity = this.activity;
        // Stored on the activity before setResult so the value passed back is 100 rather than
        // whatever resultCode held before.
        equalizerActivity.resultCode = 100;
        ViewExtensions.showToast(CompatUtils.getStringRes(R.string.saved_successfully_3b1083));
        equalizerActivity.setResult(equalizerActivity.resultCode);
        // Called last, after the result is set, since a result set after finish would not reach
        // the caller.
        equalizerActivity.finish();
        return Unit.INSTANCE;
    }
}
