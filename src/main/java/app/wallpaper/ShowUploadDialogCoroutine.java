package app.wallpaper;

import com.talrefen.base.R;
import com.galtavo.transaient.ui.device.set.wallpapers.CustomizableWallpapersActivity;
import com.galtavo.transaient.ui.device.set.wallpapers.dialog.WallpaperUploadDialog;

import app.reflect.CompatUtils;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Creates and shows a new upload dialog titled with the "uploading" string, starting at 0 percent.
 */
public final class ShowUploadDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CustomizableWallpapersActivity paramCallable;

    public ShowUploadDialogCoroutine(CustomizableWallpapersActivity customizableWallpapersActivity, Continuation continuation) {
        super(2, continuation);
        this.paramCallable = customizableWallpapersActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowUploadDialogCoroutine(this.paramCallable, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowUploadDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String uploading = CompatUtils.getStringRes(R.string.uploading);
        CustomizableWallpapersActivity customizablewallpapersactivity = this.paramCallable;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customizablewallpapersactivity, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uploading, "title");
        // Every run builds a new dialog and overwrites uploadDialog. An earlier dialog is not
        // cancelled here.
        WallpaperUploadDialog wallpaperuploaddialog = new WallpaperUploadDialog(customizablewallpapersactivity, R.style.ViewerDialogBase);
        wallpaperuploaddialog.title = uploading;
        wallpaperuploaddialog.progress = 0;
        // The dialog is stored before show() so the progress, success and failure coroutines can
        // reach it. They skip dialog work while the field is null.
        customizablewallpapersactivity.uploadDialog = wallpaperuploaddialog;
        wallpaperuploaddialog.show();
        return Unit.INSTANCE;
    }
}
