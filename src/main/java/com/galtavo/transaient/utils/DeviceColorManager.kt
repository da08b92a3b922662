/*
 * Holds the selected device colour ("black" or "white") and an optional custom wallpaper, and
 * hands out device images, earphone icons and PAG animations that match the colour. The device and
 * earphone drawables are cached behind weak references and rebuilt on demand. setDeviceColor and
 * setDeviceWallpaper drop the caches they affect, so the next getter builds fresh drawables.
 * connectDevice copies the colour from the cached device info when the addresses match.
 */
package com.galtavo.transaient.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.R

import java.lang.ref.WeakReference

import org.libpag.PAGFile
import org.libpag.PAGImage

/**
 * 设备信息管理器
 */
object DeviceColorManager {
    /** 当前设备颜色 */
    private var currentColor = "black"
    /**
     * Weak references let the system reclaim these drawables. A cleared or null reference makes
     * the getter rebuild the drawable.
     */
    private var deviceDrawable: WeakReference<Drawable>? = null
    private var earLeftDrawable: WeakReference<Drawable>? = null
    private var earRightDrawable: WeakReference<Drawable>? = null
    /**
     * Held strongly. Null means the bundled default wallpaper is used.
     */
    private var wallpaper: Bitmap? = null

    /**
     * Stacks the wallpaper as layer 0 under the colour-matched device image, which is layer 1.
     */
    private fun createDeviceImgWithWallpaperDrawable(): Drawable {
        try {
            val deviceWithNoWallpaper = getDeviceNoWallpaperImage()
            val wallpaper = getWallpaper()
            val wallpaperDrawable = BitmapDrawable(Utils.getApp().resources, wallpaper)
            val drawables = arrayOf(wallpaperDrawable, deviceWithNoWallpaper)
            val layerDrawable = LayerDrawable(drawables)
            // The wallpaper is inset by 256 and 176 on each side and sized 448x368, inside a
            // 960x720 device layer. Since 256*2+448=960 and 176*2+368=720, the wallpaper sits
            // centred in that area.
            layerDrawable.setLayerInset(0, 256, 176, 256, 176)
            layerDrawable.setLayerGravity(0, Gravity.CENTER)
            layerDrawable.setLayerGravity(1, Gravity.CENTER)
            layerDrawable.setLayerSize(0, 448, 368)
            layerDrawable.setLayerSize(1, 960, 720)
            return layerDrawable
        } catch (e: Exception) {
            e.printStackTrace()
            return getDeviceWithDefaultWallpaper()
        }
    }

    private fun getDeviceWithDefaultWallpaper(): Drawable {
        return ResourceUtils.getDrawable(R.drawable.icon_ble_device_default)
    }

    /**
     * Unknown colours fall back to the black variant, as in every colour switch in this object.
     */
    private fun getEarphoneLeftIcon(): Int {
        return if (currentColor == "black") {
            R.drawable.icon_earphone_left
        } else if (currentColor == "white") {
            R.drawable.icon_earphone_left_white
        } else {
            R.drawable.icon_earphone_left
        }
    }

    private fun getEarphoneRightIcon(): Int {
        return if (currentColor == "black") {
            R.drawable.icon_earphone_right
        } else if (currentColor == "white") {
            R.drawable.icon_earphone_right_white
        } else {
            R.drawable.icon_earphone_right
        }
    }

    /**
     * 设备连接时按缓存的设备信息同步设备颜色
     */
    fun connectDevice(macAddress: String?) {
        val deviceInfo = ServiceHub.getCacheInterface().getDeviceInfo()
        if (deviceInfo != null) {
            val btMac = deviceInfo.btMac
            // Acts only when the cached btMac is non-null and equals the given address. Otherwise
            // the current colour stays as it is.
            if (btMac != null && btMac == macAddress) {
                val deviceColor = deviceInfo.deviceColor
                // Any value other than "white", including null, ends up as "black".
                if (deviceColor == "black") {
                    setDeviceColor("black")
                } else if (deviceColor == "white") {
                    setDeviceColor("white")
                } else {
                    setDeviceColor("black")
                }
            }
        }
    }

    /** 获取默认的壁纸bitmap */
    fun getDefaultWallpaper(): Bitmap? {
        val defaultBitmap = ImageUtils.getBitmap(R.drawable.img_device_wallpaper_default)
        return defaultBitmap
    }

    /** 获取设备颜色 */
    fun getDeviceColor(): String {
        return currentColor
    }

    /**
     * Returns the cached layered drawable while the weak reference still holds it. Otherwise it
     * builds a new one and caches it.
     */
    fun getDeviceIconDrawable(): Drawable? {
        var contentDrawable = deviceDrawable?.get()
        if (contentDrawable == null) {
            contentDrawable = createDeviceImgWithWallpaperDrawable()
            deviceDrawable = WeakReference(contentDrawable)
        }
        return contentDrawable
    }

    /** 获取纯设备图片（无壁纸） */
    fun getDeviceNoWallpaperImage(): Drawable {
        return if (currentColor == "black") {
            ResourceUtils.getDrawable(R.drawable.icon_device_black_alpha)
        } else if (currentColor == "white") {
            ResourceUtils.getDrawable(R.drawable.icon_device_white_alpha)
        } else {
            ResourceUtils.getDrawable(R.drawable.icon_device_black_alpha)
        }
    }

    /** 获取设备纯图片路径 */
    fun getDevicePagFile(fileName: String): String {
        return if (currentColor == "black") {
            "assets://pag/black/$fileName"
        } else if (currentColor == "white") {
            "assets://pag/white/$fileName"
        } else {
            "assets://pag/black/$fileName"
        }
    }

    /** 获取设备带有壁纸的pagFile */
    fun getDevicePagFileWithWallpaper(fileName: String): PAGFile {
        val pagFile = if (currentColor == "black") {
            PAGFile.Load(Utils.getApp().assets, "pag/black/$fileName")
        } else if (currentColor == "white") {
            PAGFile.Load(Utils.getApp().assets, "pag/white/$fileName")
        } else {
            PAGFile.Load(Utils.getApp().assets, "pag/black/$fileName")
        }
        // Replaces the image layer named case_background.png with the custom wallpaper. With no
        // custom wallpaper, or on any exception, the animation keeps its own image.
        try {
            val wallpaperBitmap = wallpaper
            if (wallpaperBitmap != null) {
                val wallpaperImg = PAGImage.FromBitmap(wallpaperBitmap)
                pagFile.replaceImageByName("case_background.png", wallpaperImg)
            }
        } catch (e: Exception) {
        }
        // The !! turns a null load result into an exception.
        return pagFile!!
    }

    /**
     * Cached like the device drawable. The icon resource depends on the colour at build time,
     * which is why setDeviceColor clears this cache.
     */
    fun getEarLeftIconDrawable(): Drawable? {
        var leftDrawable = earLeftDrawable?.get()
        if (leftDrawable == null) {
            leftDrawable = ResourceUtils.getDrawable(getEarphoneLeftIcon())
            earLeftDrawable = WeakReference(leftDrawable)
        }
        return leftDrawable
    }

    fun getEarRightIconDrawable(): Drawable? {
        var rightDrawable = earRightDrawable?.get()
        if (rightDrawable == null) {
            rightDrawable = ResourceUtils.getDrawable(getEarphoneRightIcon())
            earRightDrawable = WeakReference(rightDrawable)
        }
        return rightDrawable
    }

    /** 获取壁纸 */
    fun getWallpaper(): Bitmap? {
        // A custom wallpaper, once set, is used instead of the bundled default.
        val wallpaper = DeviceColorManager.wallpaper
        if (wallpaper != null) {
            return wallpaper
        } else {
            return getDefaultWallpaper()
        }
    }

    /**
     * 设置设备颜色
     *
     * @param color black|white
     */
    fun setDeviceColor(color: String) {
        // The caches are cleared only when the colour actually changes, so setting the same colour
        // again keeps them. For example, switching from black to white drops all three caches.
        val needUpdateDeviceDrawable = currentColor != color
        currentColor = color
        if (needUpdateDeviceDrawable) {
            earLeftDrawable = null
            earRightDrawable = null
            deviceDrawable = null
        }
    }

    /** 设置设备壁纸 */
    fun setDeviceWallpaper(bmp: Bitmap) {
        wallpaper = bmp
        // Only the device drawable includes the wallpaper, so the earphone caches are kept.
        deviceDrawable = null
    }
}
