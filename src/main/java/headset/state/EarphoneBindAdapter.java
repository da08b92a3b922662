/*
 * Passes earphone search, binding, connection and GATT events to the ConnectService fetched once
 * from HeadsetServices, returning the service's flows unchanged. Each method is a single call, and
 * no state is kept apart from the service reference.
 */
package headset.state;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat;
import com.zenderex.atmosphere.headset.EarphoneConnectionController;
import com.zenderex.atmosphere.headset.HeadsetServices;
import com.zenderex.atmosphere.headset.server.ConnectService;

public final class EarphoneBindAdapter implements EarphoneConnectionController {
    public final ConnectService connectService;

    public EarphoneBindAdapter() {
        this.connectService = HeadsetServices.INSTANCE.getConnect();
    }

    /**
     * A null context or deviceCompat throws before the service is reached.
     */
    @Override
    public kotlinx.coroutines.flow.Flow bindEarphone(Context context, BluetoothDeviceCompat deviceCompat) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceCompat, "deviceCompat");
        return connectService.startBindDevice(context, deviceCompat);
    }

    /**
     * Unlike bindEarphone, no null checks are made here before delegating.
     */
    @Override
    public kotlinx.coroutines.flow.Flow connectEarphone(Context context, BluetoothDeviceCompat deviceCompat) {
        return connectService.connectEarphone(context, deviceCompat);
    }

    /**
     * gapMillis is passed to the service unchanged; only context is null-checked.
     */
    @Override
    public kotlinx.coroutines.flow.Flow searchEarphone(Context context, int gapMillis) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        return connectService.searchEarphone(context, gapMillis);
    }

    @Override
    public void stopEarphone(int gapMillis) {
        connectService.stopSearchDevices(gapMillis);
    }

    /**
     * bleDevice must be non-null but is not forwarded; only the gatt and the status code reach the
     * service.
     */
    @Override
    public void transmitGatt(BluetoothDevice bleDevice, BluetoothGatt gatt, int statusCode) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleDevice, "bleDevice");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gatt, "gatt");
        connectService.transmitGatt(gatt, statusCode);
    }
}
