/*
 * Holds the inputs for drawing the device image and loading PAG animations: the profile last read
 * from AdaptationManager's state flow, the chosen colour scheme, an optional custom case bitmap,
 * and caches for the wallpaper bitmap and the composed drawable. The getters, the path resolver
 * and setColorScheme call refreshConfig first, which re-syncs the profile, re-matches the colour
 * by key and clears the caches when the profile object changes. Asset paths come from the profile
 * title and the colour folder, with fallbacks to the air1/white set. updateDeviceColor sets the
 * colour from the cached device info only when its MAC matches.
 */
package app.device.adaptation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.Utils;
import com.galtavo.entity.devices.ConnectDeviceInfoBean;
import com.galtavo.transaient.ServiceHub;

import app.ble.connect.DeviceHelper;
import device.color.DeviceColor;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import text.regex.StringUtils2;

import unnamed.StringHelper;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.libpag.PAGFile;
import org.libpag.PAGImage;

public final class PagRenderState {

    /**
     * Set by AdaptationManager.setCustomBitmap. When present, it replaces the wallpaper in
     * getDrawable2 and the case_background.png image in loaded PAG files.
     */
    public Bitmap customBitmap;

    /**
     * Compared by identity in refreshConfig; a new profile object resets the caches.
     */
    public AdaptationConfig config;

    public DeviceColor colorScheme;

    /**
     * Held weakly so the composed drawable can be reclaimed when nothing else holds it;
     * getDrawable2 then rebuilds it.
     */
    public WeakReference drawableCache;

    public Bitmap cachedBitmap;

    /**
     * Resource id of cachedBitmap; -1 marks an empty cache.
     */
    public int cachedBitmapId;

    /**
     * Any exception while opening the asset counts as missing; the stream is closed before the
     * method returns true.
     */
    public static boolean assetExists(String path) {
        boolean exists;
        try {
            InputStream inputStreamOpen = Utils.getApp().getAssets().open(path);
            app.beauty.ResultKt.closeFinally(inputStreamOpen, null);
            exists = true;
        } catch (Exception e) {
            exists = false;
        }
        return exists;
    }

    /**
     * E.g. folder "air1/white" and path "case.pag" give "pag/air1/white/case.pag".
     */
    public static String pagPath(String folder, String path) {
        return "pag/" + folder + "/" + path;
    }

    /**
     * Does nothing when the state holds no config or still holds the same config object.
     */
    public final void refreshConfig() {
        MutableStateFlow flow = AdaptationManager.sharedStateFlow;
        Object stateValue1 = null;
        StateFlow detailsResultFlow = flow instanceof StateFlow ? (StateFlow) flow : null;
        if (detailsResultFlow != null) {
            AdaptationState holder = (AdaptationState) detailsResultFlow.getValue();
            AdaptationConfig config = holder != null ? holder.getConfig() : null;
            if (config != null && this.config != config) {
                this.config = config;
                // Looks in the new profile's list for the colour with the same key as the current
                // scheme, so the scheme becomes the profile's own instance. With no match, the
                // current scheme stays.
                Iterator iterator = config.getSupportedColors().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Object next = iterator.next();
                    if (kotlin.jvm.internal.Intrinsics.areEqual(((DeviceColor) next).key, this.colorScheme.key)) {
                        stateValue1 = next;
                        break;
                    }
                }
                DeviceColor stateValue12 = (DeviceColor) stateValue1;
                if (stateValue12 != null) {
                    this.colorScheme = stateValue12;
                } else {
                    stateValue12 = this.colorScheme;
                }
                this.colorScheme = stateValue12;
                // The cached images belong to the old profile, so they are dropped.
                this.drawableCache = null;
                this.cachedBitmap = null;
                this.cachedBitmapId = -1;
            }
        }
    }

    public final Bitmap loadBitmap() {
        refreshConfig();
        int wallpaperResId = this.colorScheme.defaultWallpaperResId;
        // Reloads only when the scheme's wallpaper resource id differs from the cached id or
        // nothing is cached.
        if (this.cachedBitmapId != wallpaperResId || this.cachedBitmap == null) {
            this.cachedBitmap = ImageUtils.getBitmap(wallpaperResId);
            this.cachedBitmapId = wallpaperResId;
        }
        return this.cachedBitmap;
    }

    public final Drawable getDrawable2() {
        refreshConfig();
        WeakReference weakReference = this.drawableCache;
        Drawable drawableFromDir = weakReference != null ? (Drawable) weakReference.get() : null;
        // Rebuilds only when the weak cache was cleared or reclaimed. Colour and profile changes
        // clear it, so a rebuilt drawable uses the current scheme.
        if (drawableFromDir == null) {
            try {
                refreshConfig();
                Drawable drawable = ResourceUtils.getDrawable(this.colorScheme.deviceNoWallpaperIconResId);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(drawable, "getDrawable(...)");
                // Layer 0 is the case image (the custom bitmap, else the wallpaper) and layer 1 is
                // the device icon without a wallpaper.
                Drawable[] drawableArr = {new BitmapDrawable(Utils.getApp().getResources(), this.customBitmap != null ? this.customBitmap : loadBitmap()), drawable};
                LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
                drawableFromDir = layerDrawable;
                // Layer 0 is inset by 256 on the left and right and by 176 on the top and bottom,
                // which fits its 448 by 368 size inside the 960 by 720 icon: 960 - 2x256 = 448 and
                // 720 - 2x176 = 368. Gravity 17 is Gravity.CENTER.
                layerDrawable.setLayerInset(0, 256, 176, 256, 176);
                layerDrawable.setLayerGravity(0, 17);
                layerDrawable.setLayerGravity(1, 17);
                layerDrawable.setLayerSize(0, 448, 368);
                layerDrawable.setLayerSize(1, 960, 720);
            } catch (Exception exc) {
                exc.printStackTrace();
                Drawable drawable2 = ResourceUtils.getDrawable(this.colorScheme.deviceDefaultIconResId);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(drawable2, "getDrawable(...)");
                drawableFromDir = drawable2;
            }
            this.drawableCache = new WeakReference(drawableFromDir);
        }
        return drawableFromDir;
    }

    public final String getAssetUrl(String path) {
        return StringHelper.appendString("assets://", resolvePagPath(path));
    }

    public final PAGFile loadPagFile(String path) {
        String resolved = resolvePagPath(path);
        String defaultPath = pagPath("air1/white", path);
        PAGFile pAGFileLoad = PAGFile.Load(Utils.getApp().getAssets(), resolved);
        // Retries the air1/white copy only when the first path was something else. When
        // resolvePagPath already fell back to it, a failed load throws at once.
        if (pAGFileLoad == null && !kotlin.jvm.internal.Intrinsics.areEqual(resolved, defaultPath)) {
            pAGFileLoad = PAGFile.Load(Utils.getApp().getAssets(), defaultPath);
        }
        if (pAGFileLoad == null) {
            throw new IllegalStateException("PAG load failed: " + path + " (tried " + resolved + " and air1/white)");
        }
        // A failure to swap in the custom bitmap is ignored, and the file is returned unchanged.
        try {
            Bitmap bitmap = this.customBitmap;
            if (bitmap != null) {
                pAGFileLoad.replaceImageByName("case_background.png", PAGImage.FromBitmap(bitmap));
            }
        } catch (Exception unused) {
        }
        return pAGFileLoad;
    }

    /**
     * Lookup order: pag/<title>/<colorFolder>/<path>, then pag/air1/white/<path>, then pag/<path>; if
     * none exists the air1/white path is returned anyway. E.g. title "/air1s/" and folder "black/"
     * give "pag/air1s/black/<path>".
     */
    public final String resolvePagPath(String path) {
        refreshConfig();
        // Both folder parts are trimmed of surrounding whitespace and '/' before joining
        String title = StringUtils2.trim(this.config.getTitle()).toString();
        int titleStart = 0;
        int titleEnd = title.length() - 1;
        while (titleStart <= titleEnd && title.charAt(titleStart) == '/') {
            titleStart++;
        }
        while (titleEnd >= titleStart && title.charAt(titleEnd) == '/') {
            titleEnd--;
        }
        String string = title.substring(titleStart, titleEnd + 1);
        String folder = StringUtils2.trim(this.colorScheme.pagFolder).toString();
        int folderStart = 0;
        int folderEnd = folder.length() - 1;
        while (folderStart <= folderEnd && folder.charAt(folderStart) == '/') {
            folderStart++;
        }
        while (folderEnd >= folderStart && folder.charAt(folderEnd) == '/') {
            folderEnd--;
        }
        String string2 = folder.substring(folderStart, folderEnd + 1);
        // An empty title or folder after trimming leaves an empty segment; e.g. title "air1s" with
        // an empty folder gives "pag/air1s//<path>".
        String string3 = pagPath(string + '/' + string2, path);
        if (assetExists(string3)) {
            return string3;
        }
        String string4 = pagPath("air1/white", path);
        if (assetExists(string4)) {
            return string4;
        }
        String string5 = "pag/".concat(path);
        // When no candidate exists, the air1/white path is returned anyway, so loadPagFile's load
        // of it fails and it throws.
        return assetExists(string5) ? string5 : string4;
    }

    /**
     * Uses the profile's own colour with the same key when there is one, else the given object.
     * The caches are cleared only when the resulting scheme differs by equals.
     */
    public final void setColorScheme(DeviceColor colorScheme) {
        refreshConfig();
        Iterator iterator = this.config.getSupportedColors().iterator();
        Object stateValue1 = null;
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object next = iterator.next();
            if (kotlin.jvm.internal.Intrinsics.areEqual(((DeviceColor) next).key, colorScheme.key)) {
                stateValue1 = next;
                break;
            }
        }
        DeviceColor color = (DeviceColor) stateValue1;
        if (color == null) {
            color = colorScheme;
        }
        boolean changed = !kotlin.jvm.internal.Intrinsics.areEqual(this.colorScheme, color);
        this.colorScheme = color;
        if (changed) {
            this.drawableCache = null;
            this.cachedBitmap = null;
            this.cachedBitmapId = -1;
        }
    }

    /**
     * Applies the cached device's colour only when its Bluetooth MAC and the given MAC (btMac if
     * non-blank, else bleMac) are equal after normalizeMac. Any missing or blank value returns
     * without a change.
     */
    public final void updateDeviceColor(String btMac, String bleMac) {
        DeviceColor theme;
        ConnectDeviceInfoBean connectDeviceInfoBean = ServiceHub.getCacheInterface().getDeviceInfo();
        if (connectDeviceInfoBean == null) {
            return;
        }
        String deviceMac = connectDeviceInfoBean.getBtMac();
        if (deviceMac == null) {
            return;
        }
        String mac = btMac != null && !StringUtils2.isBlank(btMac) ? btMac : bleMac;
        if (mac == null || StringUtils2.isBlank(mac)) {
            return;
        }
        String macA = app.reflect.CompatUtils.normalizeMac(deviceMac);
        if (macA == null) {
            return;
        }
        String macB = app.reflect.CompatUtils.normalizeMac(mac);
        if (macB == null || !kotlin.jvm.internal.Intrinsics.areEqual(macA, macB)) {
            return;
        }
        String deviceColor = connectDeviceInfoBean.getDeviceColor();
        if (deviceColor == null) {
            return;
        }
        if (!(!StringUtils2.isBlank(deviceColor))) {
            deviceColor = null;
        }
        // "white" picks the white theme and any other non-blank value the black theme; a blank
        // colour changes nothing.
        if (deviceColor != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(deviceColor, "white")) {
                theme = DeviceHelper.createWhiteTheme();
            } else {
                theme = DeviceHelper.createBlackTheme();
            }
            setColorScheme(theme);
        }
    }
}
