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

/**
 * Pushes one progress update into the upload dialog. The state must be a
 * CustomWallpaperState.PERCENT, or the cast throws ClassCastException.
 */
public final class UploadProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CustomizableWallpapersActivity paramCallable;
    public final CustomWallpaperState state;

    public UploadProgressCoroutine(CustomizableWallpapersActivity customizableWallpapersActivity, CustomWallpaperState customWallpaperState, Continuation continuation) {
        super(2, continuation);
        this.paramCallable = customizableWallpapersActivity;
        this.state = customWallpaperState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UploadProgressCoroutine(this.paramCallable, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UploadProgressCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit;
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        WallpaperUploadDialog wallpaperuploaddialog = this.paramCallable.uploadDialog;
        if (wallpaperuploaddialog != null) {
            // The int cast drops any fractional part of the percentage. The same value feeds both
            // the label and the bar.
            wallpaperuploaddialog.progress = (int) ((CustomWallpaperState.PERCENT) this.state).getP();
            // The pattern "%s %d%s" with a title of "Uploading" and progress 42 yields "Uploading
            // 42%".
            wallpaperuploaddialog.getBinding().tvProgress.setText(String.format("%s %d%s", wallpaperuploaddialog.title, Integer.valueOf(wallpaperuploaddialog.progress), "%"));
            wallpaperuploaddialog.getBinding().progressBar.setProgress(wallpaperuploaddialog.progress);
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        return unit;
    }
}
