/*
 * Reads the view's connection state and loads a bitmap for it on the calling dispatcher, then
 * passes the bitmap to DeviceImageUpdater on the main thread.
 */
package app.device.hint

import com.galtavo.transaient.ui.device.set.set.view.BluetoothDeviceView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BluetoothImageLoader(view: BluetoothDeviceView) {
    val connectState = view.connectionState
    val bitmap = view.loadBitmap(connectState)
    withContext(Dispatchers.Main) {
        DeviceImageUpdater(bitmap, view, null).invokeSuspend(Unit)
    }
}
