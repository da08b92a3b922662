/*
 * Coroutine body run when a wallpaper upload fails. It cancels the progress dialog stored on the
 * activity, if one was shown, and then shows a toast asking the user to try again. It leaves the
 * activity's UI state unchanged.
 */
package app.wallpaper;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.base.BaseDialog;
import com.galtavo.transaient.ui.device.set.wallpapers.CustomizableWallpapersActivity;

import app.insets.ViewExtensionsKt;

import app.reflect.CompatUtils;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class UploadFailedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CustomizableWallpapersActivity activity;

    public UploadFailedCoroutine(CustomizableWallpapersActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UploadFailedCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A new instance per start carries the same activity; invoke discards invokeSuspend's
        // result and returns Unit.
        UploadFailedCoroutine coroutine = (UploadFailedCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        BaseDialog dialog = this.activity.uploadDialog;
        // The dialog is null when ShowUploadDialogCoroutine never ran; the toast is still shown in
        // that case.
        if (dialog != null) {
            dialog.cancel();
        }
        ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.uploading_wallpaper_failed_please_try_again_763edd));
        return Unit.INSTANCE;
    }
}
