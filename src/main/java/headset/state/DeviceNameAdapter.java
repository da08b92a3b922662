/*
 * Renames the connected Bluetooth device and mirrors the new name into the app's device record;
 * the two function-list getters return empty lists, and saving a list only checks its argument.
 * saveDeviceName reads the device from the deviceState supplier. It sets the system alias directly
 * on API 31 and above, or by reflection below that. It reports success only when that call
 * completes with Bluetooth permission granted. On success it reads the state again, writes the
 * alias into the bean and hands the bean to BleController.
 */
package headset.state;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import app.tws.BleController;
import com.galtavo.entity.devices.DevicesInfoBean;
import com.galtavo.entity.devices.TwsDeviceState;
import com.zenderex.atmosphere.headset.DeviceFunctionStore;
import com.zenderex.atmosphere.protocol.IAppInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public final class DeviceNameAdapter implements DeviceFunctionStore {
    public final kotlin.jvm.functions.Function0 deviceState;

    public DeviceNameAdapter() {
        this.deviceState = CabStateSupplier.SECOND_DEVICE_STATE;
    }

    @Override
    public List getDeviceFunction() {
        return java.util.Collections.emptyList();
    }

    @Override
    public void saveDeviceFunction(List beans) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(beans, "beans");
    }

    @Override
    public List supportedSideAction() {
        return java.util.Collections.emptyList();
    }

    @Override
    public boolean saveDeviceName(String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        boolean result = false;
        DevicesInfoBean devicesInfoBean = ((TwsDeviceState) this.deviceState.invoke()).getBtDevice();
        // A null device bean throws here, outside the try, so the error propagates instead of
        // yielding false.
        kotlin.jvm.internal.Intrinsics.checkNotNull(devicesInfoBean);
        BluetoothDevice bluetoothDevice = devicesInfoBean.getBluetoothDevice();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bluetoothDevice, "getBluetoothDevice(...)");
        try {
            boolean bluetoothPermission = IAppInterface.Companion.get().hasBlePermission();
            // Without permission nothing is attempted and the method returns false.
            if (bluetoothPermission) {
                if (Build.VERSION.SDK_INT >= 31) {
                    bluetoothDevice.setAlias(name);
                    result = true;
                } else {
                    // Before API 31 setAlias is hidden and only reachable through reflection
                    try {
                        Method setAliasMethod = BluetoothDevice.class.getMethod("setAlias", String.class);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(setAliasMethod, "getMethod(...)");
                        setAliasMethod.invoke(bluetoothDevice, name);
                        result = true;
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        // the alias could not be set on this device
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure, including one from the permission lookup, reports false rather
            // than throwing.
            result = false;
        }
        if (result) {
            // State is read again; if no device bean is present now, the name is not mirrored,
            // though true is still returned.
            DevicesInfoBean newDeviceInfo = ((TwsDeviceState) this.deviceState.invoke()).getBtDevice();
            if (newDeviceInfo != null) {
                newDeviceInfo.setAlias(name);
                BleController.INSTANCE.updateCurrentBtDevice(newDeviceInfo);
            }
        }
        return result;
    }
}
