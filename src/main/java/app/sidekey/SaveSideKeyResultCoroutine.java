/*
 * Reports the outcome of saving a side-key setting. The enabled flag picks the success or failure
 * toast, and the loading dialog is closed either way. Only on success is a fetch of the case's
 * side-key state launched for the same activity.
 */
package app.sidekey;

import app.beauty.ResultKt;
import app.error.RequestHelper;
import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import kotlinx.coroutines.CoroutineScope;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity;
import com.zenderex.loading.dialog.LoadingDialog;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.lifecycle.LifecycleScopes;

public final class SaveSideKeyResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean enabled;
    public final SideBySideActivity activity;

    public SaveSideKeyResultCoroutine(boolean enabled, SideBySideActivity activity, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create copies the outcome flag and the activity into a fresh instance for each launch.
        return new SaveSideKeyResultCoroutine(enabled, activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SaveSideKeyResultCoroutine coroutine = (SaveSideKeyResultCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // For example, enabled == false shows setting_set_fail and skips the reload below.
        int messageRes = enabled ? R.string.setting_set_success : R.string.setting_set_fail;
        ViewExtensionsKt.showToast(CompatUtils.getStringRes(messageRes));
        // The loading dialog is dismissed before the success branch, so it closes even when the
        // save failed.
        LoadingDialog.dismiss();
        if (enabled) {
            SideBySideActivity sideBySideActivity = activity;

            // getClass() only dereferences the activity, failing early on null before its
            // lifecycle scope is read.
            sideBySideActivity.getClass();

            CoroutineScope coroutineScope = LifecycleScopes.lifecycleScope(sideBySideActivity);
            // 设置成功后在界面生命周期内重新加载
            RequestHelper.INSTANCE.launchDefault(
                    coroutineScope,
                    (scope, continuation) -> new FetchCabSideKeyCoroutine(sideBySideActivity).run(continuation)
            );
        }
        return Unit.INSTANCE;
    }
}
