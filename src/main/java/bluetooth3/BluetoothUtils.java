/*
 * Offers two static Bluetooth helpers. One turns an address string into a BluetoothDevice through
 * the default adapter, returning null if there is no adapter or the lookup fails. The other asks
 * the cab service from BluetoothServiceManager whether a device is classic, after making sure that
 * service has been initialised for the application.
 */
package bluetooth3;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.blankj.utilcode.util.Utils;
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager;
import com.dalsaria.aw01.services.bluetooth.service.IBaseBluetoothService;
import com.galtavo.transaient.ext.Log;

import kotlin.jvm.internal.Intrinsics;

import wuqi.tool.android.sdk.aw01.Aw01BleBootstrap;

public abstract class BluetoothUtils {
     public static final BluetoothDevice getBluetoothDevice(String address) {
          // The address is treated as an extension receiver, so a null address throws here before
          // the adapter is touched.
          Intrinsics.checkNotNullParameter(address, "<this>");
          BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
          if (adapter != null) {
               try {
                    // getRemoteDevice throws IllegalArgumentException for a malformed address; the
                    // catch turns that and any other exception into a null result.
                    return adapter.getRemoteDevice(address);
               } catch (Exception e) {
                    return null;
               }
          } else {
               Log.i("BluetoothProfileManager:getBluetoothDevice adapter is null");
               return null;
          }
     }

     public static final boolean isClassicDevice(BluetoothDevice device) {
          Application app = Utils.getApp();
          Intrinsics.checkNotNullExpressionValue(app, "getApp(...)");
          // Initialisation has to happen before getCabService, so the service fetched on the next
          // line is ready to answer.
          Aw01BleBootstrap.ensureCabServiceInitialized(app);
          IBaseBluetoothService cabService = BluetoothServiceManager.Companion.getInstance().getCabService();
          Application app1 = Utils.getApp();
          Intrinsics.checkNotNullExpressionValue(app1, "getApp(...)");
          return cabService.isClassicTypeDevice(app1, device);
     }
}
