/*
 * Routes a click on a Bluetooth device view to its refresh. The listener holds the view and a
 * mode, and on each click checks the view's connection state and warning flag before it calls
 * launchRefresh.
 */
package app.device.hint;

import android.view.View;

import com.galtavo.transaient.ui.device.set.set.view.BluetoothDeviceView;

public final class BluetoothDeviceClickListener implements View.OnClickListener {
    /**
     * 0 selects the first branch of onClick; any other value falls to the default branch, which
     * runs the same check.
     */
    public final int mode;
    public final BluetoothDeviceView view;

    public BluetoothDeviceClickListener(BluetoothDeviceView bluetoothdeviceview, int mode) {
        this.mode = mode;
        this.view = bluetoothdeviceview;
    }

    @Override
    public final void onClick(View view) {
        BluetoothDeviceView bluetoothdeviceview = this.view;
        // Both modes refresh only in the fade state or when the warning flag is set.
        switch (this.mode) {
            case 0:
                int i2 = BluetoothDeviceView.INITIAL_ORDINAL;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bluetoothdeviceview, "this$0");
                // A state such as ImageCrossFadeTransition or NoOpImageTransition, with
                // cmdPassWarning false, ends the click with nothing done.
                if ((bluetoothdeviceview.connectionState instanceof ImageFadeTransition) || bluetoothdeviceview.cmdPassWarning) {
                    bluetoothdeviceview.launchRefresh();
                    return;
                }
                return;
            default:
                int i3 = BluetoothDeviceView.INITIAL_ORDINAL;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bluetoothdeviceview, "this$0");
                if ((bluetoothdeviceview.connectionState instanceof ImageFadeTransition) || bluetoothdeviceview.cmdPassWarning) {
                    bluetoothdeviceview.launchRefresh();
                    return;
                }
                return;
        }
    }
}
