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

/**
 * Coroutine run after a successful upload: it closes the dialog, stores the chosen image path,
 * refreshes the custom image and marks the state uploaded.
 */
public final class UploadSuccessCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CustomizableWallpapersActivity paramCallable;

    public UploadSuccessCoroutine(CustomizableWallpapersActivity customizableWallpapersActivity, Continuation continuation) {
        super(2, continuation);
        this.paramCallable = customizableWallpapersActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UploadSuccessCoroutine(this.paramCallable, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UploadSuccessCoroutine uploadsuccesscoroutine = (UploadSuccessCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        uploadsuccesscoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CustomizableWallpapersActivity customizablewallpapersactivity = this.paramCallable;
        BaseDialog basedialog = customizablewallpapersactivity.uploadDialog;
        if (basedialog != null) {
            basedialog.cancel();
        }
        ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.upload_successful_set_to_custom_wallpaper_09dfe0));
        // getCurrentDevice() must not return null here; only the MAC itself is checked for null or
        // blank.
        String mac = BleController.INSTANCE.getTwsState().getBtMac();
        String str = "";
        // with a known device the path is stored for that device, otherwise globally
        if (mac != null && !StringsKt.isBlank(mac)) {
            CacheInterface cacheInterface = ServiceHub.getCacheInterface();
            String selectedImagePath = customizablewallpapersactivity.selectedImagePath;
            // A null path is stored as an empty string in both branches, never as null.
            if (selectedImagePath == null) {
                selectedImagePath = str;
            }
            cacheInterface.setCustomWallpaperPathForDevice(mac, selectedImagePath);
            // The per-device branch also records wallpaper id 8. The global branch records no id.
            ServiceHub.getCacheInterface().saveLastWallpaperIdForDevice(mac, 8);
        } else {
            CacheInterface cacheInterface = ServiceHub.getCacheInterface();
            String selectedImagePath = customizablewallpapersactivity.selectedImagePath;
            if (selectedImagePath != null) {
                str = selectedImagePath;
            }
            cacheInterface.setCustomWallpaperPath(str);
        }
        Bitmap bitmap = AdaptationManager.activeHolder.customBitmap;
        // With no adapted bitmap, the drawable is null and is passed on as null.
        BitmapDrawable bitmapdrawable = bitmap != null ? new BitmapDrawable(customizablewallpapersactivity.getResources(), bitmap) : null;
        ImageUtilsKt.loadImageFromSource(((ActivityCustomizableWallpapersBinding) customizablewallpapersactivity.getBinding()).ivCustomImage, options -> {
            // The stored picture is the source; the adapted bitmap stands in while it fails.
            options.placeholder = customizablewallpapersactivity.selectedImagePath;
            options.error = bitmapdrawable;
            return Unit.INSTANCE;
        });
        // The state becomes uploaded only after the image load is requested. The preview is
        // cleared afterwards.
        customizablewallpapersactivity.setUiState(UploadState.uploaded);
        ((ActivityCustomizableWallpapersBinding) customizablewallpapersactivity.getBinding()).activityCustomizablePreviewIv.setImageDrawable(null);
        return Unit.INSTANCE;
    }
}
