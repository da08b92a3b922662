/*
 * Specializes the Bluetooth device view for EarphoneBle, supplying the earphone title and
 * background drawable while never providing a bitmap. launchRefresh runs
 * EarphoneDisconnectHintLoader on the ServiceHub scope with an error handler.
 */
package com.galtavo.transaient.ui.device.set.set.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import app.device.hint.ConnectionHintState
import app.device.hint.DeviceType
import app.device.hint.EarphoneDisconnectHintLoader
import app.ble.notify.CoroutineErrorHandler
import app.reflect.CompatUtils
import kotlinx.coroutines.launch

/**
 * [EarphoneDeviceView] 耳机设备（EarphoneBle）的蓝牙状态视图。
 */
class EarphoneDeviceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BluetoothDeviceView(context, attrs) {

    /**
     * Always returns null whatever the state, so no image is produced for the earphone row.
     */
    override fun loadBitmap(state: ConnectionHintState): Bitmap? = null


    override fun getStateDrawable(state: ConnectionHintState): Drawable? = backgroundIcon

    override fun getTitle(): String = CompatUtils.getString(R.string.earphone_setting_dev_earphone)

    override val deviceType: DeviceType
        get() = DeviceType.EarphoneBle

    override fun launchRefresh() {
        // Runs on the shared ServiceHub scope rather than loadJob, so detaching the view does not
        // cancel it.
        ServiceHub.coroutineScope.launch(CoroutineErrorHandler(5)) {
            EarphoneDisconnectHintLoader(this@EarphoneDeviceView)
        }
    }

}
