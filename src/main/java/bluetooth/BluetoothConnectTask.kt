/*
 * Runs one branch chosen by the constructor value oldDeviceId. Value 0 creates and returns a
 * connection object for the activity's current mode. Values 1, 2 and 3 log and forward connection
 * start, success and disconnect to the activity. Any other value logs and reports failure. Every
 * non-zero value returns Unit, so only 0 gives a usable result.
 */
package bluetooth

import ble.notify.BleConnection
import bluetooth2.BluetoothConnection
import org.dalsaria.android.core.communication.BluetoothMode
import app.util.LogUtil

class BluetoothConnectTask(
    private val activity: BaseDeviceContext,
    private val oldDeviceId: Int
) : () -> Any {

    // 0 builds the connection for the current mode; the other values report connection events
    override fun invoke(): Any {
        when (oldDeviceId) {
            0 -> {
                val mode: BluetoothMode
                // When ifModeSpp is false, BleConnection is used and receives an empty dataList.
                // When it is true, BluetoothConnection is used.
                if (!activity.ifModeSpp) {
                    val connection = BleConnection()
                    mode = connection
                    connection.dataList = ArrayList()
                } else {
                    mode = BluetoothConnection()
                }
                return mode
            }
            1 -> {
                LogUtil.log(
                    activity.TAG,
                    "蓝牙连接开始",
                    12
                )
                // bluetoothDeviceFromUI must be set before values 1 and 2 are used, or the !!
                // throws NullPointerException.
                activity.startConnectMethod(activity.bluetoothDeviceFromUI!!)
            }
            2 -> {
                LogUtil.log(
                    activity.TAG,
                    "蓝牙连接成功",
                    12
                )
                activity.connectSuccessMethod(activity.bluetoothDeviceFromUI!!)
            }
            3 -> {
                LogUtil.log(
                    activity.TAG,
                    "蓝牙断开连接",
                    12
                )
                activity.disConnectedMethod()
            }
            else -> {
                LogUtil.log(
                    activity.TAG,
                    "蓝牙连接失败",
                    12
                )
                activity.connectedFailMethod()
            }
        }
        return Unit
    }
}
