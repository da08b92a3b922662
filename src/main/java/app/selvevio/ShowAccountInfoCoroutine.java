/*
 * Applies the user-info query result to the account dialog in a coroutine body that never
 * suspends. A success fills the mobile and bind time from the returned data, and a failure shows
 * placeholders and a toast. create makes a fresh copy holding the same dialog and data for each
 * continuation, and invoke returns what that copy's invokeSuspend returns.
 */
package app.selvevio;

import kotlin.Unit;
import kotlin.Result.Failure;
import com.galtavo.entity.chat.SelvevioUserInfoData;
import com.galtavo.string.R;
import kotlinx.coroutines.CoroutineScope;
import app.reflect.CompatUtils;
import app.insets.ViewExtensionsKt;
import app.beauty.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowAccountInfoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelvevioAccountDialog dialog;
    public final Object data;

    public ShowAccountInfoCoroutine(SelvevioAccountDialog dialog, Object data, Continuation continuation) {
        super(2, continuation);
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowAccountInfoCoroutine(dialog, data, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowAccountInfoCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SelvevioAccountDialog selvevioAccountDialog = dialog;
        // A result that arrives after the dialog is no longer showing is dropped without touching
        // its views or showing a toast.
        if (!selvevioAccountDialog.isShowing()) {
            return Unit.INSTANCE;
        }
        if (!(data instanceof Failure)) {
            SelvevioUserInfoData selvevioUserInfoData = (SelvevioUserInfoData) (data instanceof Failure ? null : data);
            // Success with null data still calls bindAccountInfo with nulls, which shows the
            // placeholder in both fields.
            selvevioAccountDialog.bindAccountInfo(selvevioUserInfoData != null ? selvevioUserInfoData.getMobile() : null, selvevioUserInfoData != null ? selvevioUserInfoData.getBindTime() : null);
        } else {
            selvevioAccountDialog.bindAccountInfo(null, null);
            ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.loading_failed_please_try_again_later));
        }
        return Unit.INSTANCE;
    }
}
