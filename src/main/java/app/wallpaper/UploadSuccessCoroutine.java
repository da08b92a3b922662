/*
 * Coroutine body run after a successful wallpaper upload. It cancels the stored progress dialog
 * and shows a success toast. It then records the chosen image path in the cache, per device when
 * the connected headset's MAC is known and otherwise globally. Finally it reloads the custom image
 * view from that path, with the adapted bitmap as the error image, sets the UI state to uploaded
 * and clears the preview image.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.databinding.ActivityCustomizableWallpapersBinding;
import com.galtavo.transaient.proider.cache.CacheInterface;
import com.galtavo.transaient.ui.base.BaseDialog;
import com.galtavo.transaient.ui.device.set.wallpapers.CustomizableWallpapersActivity;

import app.insets.ViewExtensionsKt;

import app.reflect.CompatUtils;

import app.tws.BleController;

import app.device.adaptation.AdaptationManager;

import app.image.ImageUtilsKt;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class UploadSuccessCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CustomizableWallpapersActivity activity;

    public UploadSuccessCoroutine(CustomizableWallpapersActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UploadSuccessCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UploadSuccessCoroutine coroutine = (UploadSuccessCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        BaseDialog dialog = activity.uploadDialog;
        // Null when no dialog was ever shown; the rest of the success handling still runs.
        if (dialog != null) {
            dialog.cancel();
        }
        ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.upload_successful_set_to_custom_wallpaper_09dfe0));
        String mac = BleController.INSTANCE.getTwsState().getBtMac();
        // Fallback so a null selectedImagePath is stored as an empty string rather than null in
        // both branches.
        String path = "";
        // with a known device the path is stored for that device, otherwise globally
        if (mac != null && !StringsKt.isBlank(mac)) {
            CacheInterface cacheInterface = ServiceHub.getCacheInterface();
            String selectedImagePath = activity.selectedImagePath;
            if (selectedImagePath == null) {
                selectedImagePath = path;
            }
            cacheInterface.setCustomWallpaperPathForDevice(mac, selectedImagePath);
            // Stores 8 as the device's last wallpaper id alongside the path; the global branch
            // writes no id.
            ServiceHub.getCacheInterface().saveLastWallpaperIdForDevice(mac, 8);
        } else {
            CacheInterface cacheInterface = ServiceHub.getCacheInterface();
            String selectedImagePath = activity.selectedImagePath;
            if (selectedImagePath != null) {
                path = selectedImagePath;
            }
            cacheInterface.setCustomWallpaperPath(path);
        }
        // Read once before loading; when no adapted bitmap exists, errorDrawable is null and a
        // failed load has no error image.
        Bitmap bitmap = AdaptationManager.activeHolder.customBitmap;
        BitmapDrawable errorDrawable = bitmap != null ? new BitmapDrawable(activity.getResources(), bitmap) : null;
        ImageUtilsKt.loadImageFromSource(((ActivityCustomizableWallpapersBinding) activity.getBinding()).ivCustomImage, options -> {
            // The stored picture is the source; the adapted bitmap stands in while it fails.
            options.placeholder = activity.selectedImagePath;
            options.error = errorDrawable;
            return Unit.INSTANCE;
        });
        // The uploaded state is set only after the cache and the image view are updated, and the
        // preview image is cleared afterwards.
        activity.setUiState(UploadState.uploaded);
        ((ActivityCustomizableWallpapersBinding) activity.getBinding()).activityCustomizablePreviewIv.setImageDrawable(null);
        return Unit.INSTANCE;
    }
}
