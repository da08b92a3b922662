package bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/** Whether the system reports a Bluetooth device as connected (BluetoothDevice.isConnected, a hidden method). */
public final class DeviceConnectionHelper {
    private DeviceConnectionHelper() {
    }

    public static boolean isConnected(BluetoothDevice device) throws ReflectiveOperationException {
        Method method = device.getClass().getMethod("isConnected");
        return (Boolean) method.invoke(device);
    }
}
