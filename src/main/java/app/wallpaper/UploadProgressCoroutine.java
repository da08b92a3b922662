/*
 * Coroutine body that pushes one upload progress value from a CustomWallpaperState into the
 * activity's upload dialog. It writes the percent into the dialog's progress field, its text label
 * and its progress bar. ShowUploadDialogCoroutine must have stored a dialog first; without one
 * nothing is updated.
 */
package app.wallpaper;

import com.galtavo.transaient.ui.device.set.wallpapers.CustomizableWallpapersActivity;
import com.galtavo.transaient.ui.device.set.wallpapers.dialog.WallpaperUploadDialog;
import com.zenderex.atmosphere.headset.server.CustomWallpaperState;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class UploadProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CustomizableWallpapersActivity activity;
    public final CustomWallpaperState state;

    public UploadProgressCoroutine(CustomizableWallpapersActivity activity, CustomWallpaperState state, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UploadProgressCoroutine(this.activity, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UploadProgressCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit;
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        WallpaperUploadDialog dialog = this.activity.uploadDialog;
        if (dialog != null) {
            // The state is cast to its PERCENT subtype, so any other CustomWallpaperState throws
            // ClassCastException; a fractional value is truncated toward zero, e.g. 42.9 becomes
            // 42.
            dialog.progress = (int) ((CustomWallpaperState.PERCENT) this.state).getP();
            // With the title Uploading and progress 42 the label reads "Uploading 42%"; the
            // percent sign is passed as an argument, which keeps it out of the format pattern.
            dialog.getBinding().tvProgress.setText(String.format("%s %d%s", dialog.title, Integer.valueOf(dialog.progress), "%"));
            dialog.getBinding().progressBar.setProgress(dialog.progress);
            unit = Unit.INSTANCE;
        } else {
            // Returns null in place of Unit when no dialog exists.
            unit = null;
        }
        return unit;
    }
}
