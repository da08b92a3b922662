/*
 * Coroutine body that builds the upload progress dialog, titled with the localized uploading
 * string and starting at 0 percent, stores it on the activity and shows it. The stored dialog is
 * the one UploadProgressCoroutine updates and the one UploadSuccessCoroutine and
 * UploadFailedCoroutine cancel. This must therefore run before them, or they find no dialog to act
 * on.
 */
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

public final class ShowUploadDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CustomizableWallpapersActivity activity;

    public ShowUploadDialogCoroutine(CustomizableWallpapersActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowUploadDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Unlike some sibling coroutines, invoke returns invokeSuspend's own result, which here is
        // Unit unless the body throws.
        return ((ShowUploadDialogCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        String uploading = CompatUtils.getStringRes(R.string.uploading);
        // Null checks named after the dialog builder's parameters; they throw before any dialog is
        // created.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uploading, "title");
        WallpaperUploadDialog dialog = new WallpaperUploadDialog(activity, R.style.ViewerDialogBase);
        // Title and progress are assigned before show(); UploadProgressCoroutine later formats
        // both into the progress label.
        dialog.title = uploading;
        dialog.progress = 0;
        // Stored before show() so later coroutines can reach this dialog through the activity.
        activity.uploadDialog = dialog;
        dialog.show();
        return Unit.INSTANCE;
    }
}
