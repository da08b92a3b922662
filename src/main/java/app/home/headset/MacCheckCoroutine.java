/*
 * Coroutine body that decides from the result of a MAC check whether to show a confirm dialog. It
 * first requires a current earphone MAC that the trace logger reports as command-ready, then takes
 * the failure from the stored result. Network failures, non-API errors, API code 1014 and API
 * errors without a message are logged and skipped. Any other API error shows its message in a
 * confirm dialog kept on the checker, so a new one opens only when none is showing.
 */
package app.home.headset;

import android.app.Dialog;
import android.text.TextUtils;

import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.net.HashCombiner;
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog;

import java.net.UnknownHostException;

import app.error.ApiException;
import app.player.BluetoothUiHelper;
import app.tws.BleController;
import kotlin.jvm.internal.Intrinsics;

public final class MacCheckCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Result-like value; its failure, if any, is read through ResultWrapper.exceptionOrNull.
     */
    public final Object error;
    public final DeviceActivationChecker presenter;

    public MacCheckCoroutine(Object error, DeviceActivationChecker deviceActivationChecker, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.error = error;
        this.presenter = deviceActivationChecker;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new MacCheckCoroutine(this.error, this.presenter, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MacCheckCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        BleController bleController = BleController.INSTANCE;
        bleController.getClass();
        String btMac = bleController.getTwsState().getBtMac();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // An empty MAC, or one the trace logger does not report as ready, ends the check before
        // the error is examined.
        if (btMac.length() == 0 || !BleTraceLogger.INSTANCE.isEarphoneCommandReady(btMac)) {
            return unit;
        }
        // A successful result gives a null throwable, which then takes the non-business branch and
        // is logged with a null class name.
        Throwable throwable = base.ResultWrapper.exceptionOrNull(this.error);
        if (throwable instanceof UnknownHostException) {
            Log.w("DeviceActivationChecker", "macCheck: network unavailable, skip dialog");
            return unit;
        }
        ApiException apiException = throwable instanceof ApiException ? (ApiException) throwable : null;
        if (apiException == null) {
            HashCombiner.logConcat("macCheck: non-business error, skip dialog, err=", throwable != null ? throwable.getClass().getSimpleName() : null, "DeviceActivationChecker");
            return unit;
        } else if (Intrinsics.areEqual(apiException.code, "1014")) {
            Log.w("DeviceActivationChecker", "macCheck: device not registered (1014), skip dialog");
            return unit;
        } else {
            String rawMessage = apiException.getMessage();
            // A null message becomes "", so null and empty messages take the same skip path.
            String message = rawMessage != null ? rawMessage : "";
            if (TextUtils.isEmpty(message)) {
                Log.e("DeviceActivationChecker", "macCheck: empty message, skip dialog");
                return unit;
            }
            DeviceActivationChecker deviceActivationChecker = this.presenter;
            Dialog dialog = deviceActivationChecker.confirmDialog;
            // A dialog that is still showing blocks a new one. Otherwise a fresh dialog is created
            // with the message and two empty strings, stored back on the checker, and shown.
            if (dialog == null || !dialog.isShowing()) {
                (deviceActivationChecker.confirmDialog = BluetoothUiHelper.createConfirmTipDialog(deviceActivationChecker.context, message, "", "")).show();
                return unit;
            }
            return unit;
        }
    }
}
