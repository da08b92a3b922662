package com.galtavo.transaient.ui.device.set.set.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.f_2
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import app.beauty.toGrayscale
import app.cache.CacheStrategies
import app.device.adaptation.AdaptationManager
import app.device.hint.CabDisconnectHintLoader
import app.device.hint.DeviceType
import app.device.hint.ImageFadeTransition
import app.headset.set.CoroutineErrorHandler
import app.image.RoundedCornersTransformation
import app.reflect.CompatUtils
import app.image.ImageRequestOptions
import kotlinx.coroutines.launch

/**
 * [CabDeviceView] 盒子设备（CabBle）的蓝牙状态视图。
 */
class CabDeviceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BluetoothDeviceView(context, attrs) {

    override fun loadBitmap(state: f_2): Bitmap? {
        var bitmap: Bitmap? = null

        AdaptationManager.activeHolder.apply {
            // customBitmap takes precedence over loadBitmap(). If both are null, the result is
            // null for every state.
            bitmap = (this.customBitmap ?: this.loadBitmap()) ?.let {
                // get() blocks until Glide finishes, so this must run off the main thread. The
                // MIN_VALUE size asks Glide for the original dimensions, and a 25 pt radius is
                // applied to each of the four corners.
                Glide.with(Utils.getApp()).asBitmap().load(it)
                    .apply(ImageRequestOptions().diskCacheStrategy(CacheStrategies.bitmap))
                    .transform(
                        RoundedCornersTransformation(
                            AdaptScreenUtils.pt2Px(25f),
                            AdaptScreenUtils.pt2Px(25f),
                            AdaptScreenUtils.pt2Px(25f),
                            AdaptScreenUtils.pt2Px(25f)
                        )
                    )
                    .submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
            }
        }
        // Only the disconnected state is greyed. ImageCrossFadeTransition keeps the colour image.
        bitmap = if (state is ImageFadeTransition) {
            bitmap ?.toGrayscale()
        } else bitmap
        return bitmap
    }

    override fun getStateDrawable(state: f_2): Drawable? = backgroundIcon

    override fun getTitle(): String = CompatUtils.getString(R.string.earphone_setting_dev_cab)

    override val deviceType: DeviceType
        get() = DeviceType.CabBle

    override fun launchRefresh() {
        // Runs in ServiceHub's scope, and failures are routed to CoroutineErrorHandler instead of
        // reaching the caller.
        ServiceHub.coroutineScope.launch(CoroutineErrorHandler(exceptionStack = 4)) {
            CabDisconnectHintLoader(this@CabDeviceView)
        }
    }

}
