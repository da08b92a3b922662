/*
 * Specializes the Bluetooth device view for CabBle, supplying the case title, the background
 * drawable as its state drawable, and a bitmap built from the adaptation holder's image.
 * loadBitmap blocks on a Glide request that rounds each corner by 25 pt, caches the transformed
 * resource on disk, and grays the result for ImageFadeTransition. launchRefresh runs
 * CabDisconnectHintLoader on the ServiceHub scope with an error handler.
 */
package com.galtavo.transaient.ui.device.set.set.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galtavo.transaient.utils.BitmapUtil
import app.device.adaptation.AdaptationManager
import app.device.hint.CabDisconnectHintLoader
import app.device.hint.ConnectionHintState
import app.device.hint.DeviceType
import app.device.hint.ImageFadeTransition
import app.ble.notify.CoroutineErrorHandler
import app.image.RoundedCornersTransformation
import app.reflect.CompatUtils
import kotlinx.coroutines.launch

/**
 * [CabDeviceView] 盒子设备（CabBle）的蓝牙状态视图。
 */
class CabDeviceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BluetoothDeviceView(context, attrs) {

    /**
     * Glide's get() blocks the calling thread, so this must run off the main thread. It returns
     * null when the holder yields neither a custom bitmap nor a loaded one.
     */
    override fun loadBitmap(state: ConnectionHintState): Bitmap? {
        var bitmap: Bitmap? = null

        AdaptationManager.activeHolder.apply {
            // customBitmap takes precedence. The loadBitmap() called here belongs to the holder,
            // not to this override.
            bitmap = (this.customBitmap ?: this.loadBitmap()) ?.let {
                Glide.with(Utils.getApp()).asBitmap().load(it)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .transform(
                        RoundedCornersTransformation(
                            AdaptScreenUtils.pt2Px(25f).toFloat(),
                            AdaptScreenUtils.pt2Px(25f).toFloat(),
                            AdaptScreenUtils.pt2Px(25f).toFloat(),
                            AdaptScreenUtils.pt2Px(25f).toFloat()
                        )
                    )
                    .submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
            }
        }
        // Only the disconnected state is converted to grayscale. NoOpImageTransition and
        // ImageCrossFadeTransition keep their color.
        bitmap = if (state is ImageFadeTransition) {
            bitmap ?.let { BitmapUtil.toGrayScaleWithColorMatrix(it) }
        } else bitmap
        return bitmap
    }

    override fun getStateDrawable(state: ConnectionHintState): Drawable? = backgroundIcon

    override fun getTitle(): String = CompatUtils.getString(R.string.earphone_setting_dev_cab)

    override val deviceType: DeviceType
        get() = DeviceType.CabBle

    override fun launchRefresh() {
        // Runs on the app-wide ServiceHub scope rather than loadJob, so detaching the view does
        // not cancel it.
        ServiceHub.coroutineScope.launch(CoroutineErrorHandler(4)) {
            CabDisconnectHintLoader(this@CabDeviceView)
        }
    }

}
