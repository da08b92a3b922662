/*
 * Runs posted work for the connect view; the integer mode chooses one of three jobs. Mode 0 starts
 * measuring on the effect controller once the view has a lifecycle owner. Mode 1 syncs the view
 * with the current TWS state. It resets the view when Bluetooth permission is missing, Bluetooth
 * is off, or no device is connected or ready. Otherwise it reports a non-blank MAC, runs the MAC
 * check when the device manager reports a connection, and launches a coroutine that applies the
 * state. Any other mode shows the activation dialog for the checker's stored device name, unless
 * the guide was already shown.
 */
package app.home.headset;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ui.main.home.view.BleConnectView;
import com.zenderex.atmosphere.headset.IDeviceManager;

import app.error.RequestHelper;
import app.lifecycle.LifecycleScopes;
import app.tws.BleController;
import kotlin.jvm.internal.Intrinsics;
import text.regex.StringUtils2;

public final class BleConnectRunnable implements Runnable {

    public final int mode;

    public final BleConnectView view;

    public BleConnectRunnable(BleConnectView bleConnectView, int mode) {
        this.mode = mode;
        this.view = bleConnectView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BleConnectView bleConnectView = this.view;
        switch (this.mode) {
            case 0:
                int i2 = BleConnectView.DEFAULT_DELAY_MS;
                Intrinsics.checkNotNullParameter(bleConnectView, "this$0");
                // Measuring needs a lifecycle owner; if the view has none yet, this run does
                // nothing.
                LifecycleOwner lifecycleOwner = bleConnectView.lifecycleOwner;
                if (lifecycleOwner != null) {
                    bleConnectView.effectController.startMeasuring(lifecycleOwner);
                    return;
                }
                return;
            case 1:
                int i3 = BleConnectView.DEFAULT_DELAY_MS;
                Intrinsics.checkNotNullParameter(bleConnectView, "this$0");
                BleController bleController = BleController.INSTANCE;
                bleController.getClass();
                // The state is read once, and this same snapshot is used for the MAC and passed to
                // the apply coroutine below.
                TwsDeviceState state = bleController.getTwsState();
                // Permission and Bluetooth are checked before connection state. Failing either
                // goes straight to resetState and skips everything below.
                if (bleConnectView.stateHolder.hasBlePermission() && bleController.isBluetoothEnabled()) {
                    if (BleConnectView.isConnectedOrReady()) {
                        String name = state.getBtMac();
                        // A blank MAC is mapped to null, so a value such as "   " never reaches
                        // onConnectedDeviceChanged.
                        if (!(!StringUtils2.isBlank(name))) {
                            name = null;
                        }
                        if (name != null) {
                            bleConnectView.onConnectedDeviceChanged(name);
                        }
                        if (LifecycleScopes.isConnected(IDeviceManager.Companion.get())) {
                            // The MAC check of the activation checker (BleConnectAction kind 4).
                            new BleConnectAction(bleConnectView, 4).invoke();
                        }
                        // Applying the state needs the view's lifecycle scope. Without an owner,
                        // the MAC report and MAC check above have still run, but the state is not
                        // applied.
                        LifecycleOwner lifecycleOwner2 = bleConnectView.lifecycleOwner;
                        if (lifecycleOwner2 != null) {
                            ApplyTwsStateCoroutine.launch(LifecycleScopes.lifecycleScope(lifecycleOwner2), bleConnectView, state);
                            return;
                        }
                        return;
                    }
                    // Same reset as the permission or Bluetooth failure, taken when the controller
                    // reports neither connected nor ready.
                    bleConnectView.resetState();
                    return;
                }
                bleConnectView.resetState();
                return;
            default:
                int i4 = BleConnectView.DEFAULT_DELAY_MS;
                Intrinsics.checkNotNullParameter(bleConnectView, "this$0");
                DeviceActivationChecker deviceActivationChecker = bleConnectView.wallpaperController;
                String deviceName = deviceActivationChecker.deviceName;
                // Without a stored device name there is nothing to show, and once the guide has
                // been shown the dialog is skipped.
                if (deviceName == null || deviceActivationChecker.guideShown) {
                    return;
                }
                if (deviceActivationChecker.guideShown) {
                    deviceActivationChecker.deviceName = deviceName;
                    return;
                } else {
                    // The name read above is captured, so a later write to deviceName does not
                    // change what this dialog shows.
                    ThreadUtils.runOnUiThread(() -> deviceActivationChecker.showActivationDialog(deviceName));
                    return;
                }
        }
    }
}
