/*
 * Handles taps on the connect view's effect controls; the integer mode picks which coroutine job a
 * tap launches. Both branches read the view's sound-effect controller and ask the device manager
 * whether a headset is connected. If none is connected, they post a disconnect tip. Otherwise they
 * launch a job in the lifecycle scope of the controller's owner, each branch with its own
 * CoroutineErrorHandler code.
 */
package app.home.headset;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ui.main.home.view.BleConnectView;
import com.zenderex.atmosphere.headset.IDeviceManager;

import app.ble.notify.CoroutineErrorHandler;
import app.error.RequestHelper;
import app.lifecycle.LifecycleScopes;
import app.reflect.CompatUtils;
import com.galtavo.string.R;
import predicate.TipManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * One instance per control. Mode 0 launches the ElneZoAdapterState job with error code 22; every
 * other mode launches the SpatialAudioCycler job with error code 20.
 */
public final class BleConnectClickListener implements View.OnClickListener {
    public final int mode;

    public final BleConnectView view;

    public BleConnectClickListener(BleConnectView bleConnectView, int mode) {
        this.mode = mode;
        this.view = bleConnectView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BleConnectView bleConnectView = this.view;
        switch (this.mode) {
            case 0:
                int i2 = BleConnectView.DEFAULT_DELAY_MS;
                Intrinsics.checkNotNullParameter(bleConnectView, "this$0");
                SoundEffectBinder smartLowDelayController = bleConnectView.effectController;
                // With no connected device the click only posts the disconnect tip to the UI thread
                // and launches no job.
                if (!LifecycleScopes.isConnected(IDeviceManager.Companion.get())) {
                    ThreadUtils.runOnUiThread(() -> TipManager.INSTANCE.showTip(CompatUtils.getStringRes(R.string.disconnect_earphone)));
                    return;
                }
                // The job can only be launched in an owner's lifecycle scope, so while the
                // controller has no owner the tap does nothing after the connection check passes.
                LifecycleOwner lifecycleOwner = smartLowDelayController.owner;
                if (lifecycleOwner != null) {
                    // The controller is passed to the job as its receiver, and failures inside it
                    // go to the handler built with code 22.
                    ElneZoAdapterState.launch(LifecycleScopes.lifecycleScope(lifecycleOwner), new CoroutineErrorHandler(22), smartLowDelayController);
                    return;
                }
                return;
            default:
                int i3 = BleConnectView.DEFAULT_DELAY_MS;
                Intrinsics.checkNotNullParameter(bleConnectView, "this$0");
                SoundEffectBinder effectController = bleConnectView.effectController;
                // Same guard as mode 0.
                if (!LifecycleScopes.isConnected(IDeviceManager.Companion.get())) {
                    ThreadUtils.runOnUiThread(() -> TipManager.INSTANCE.showTip(CompatUtils.getStringRes(R.string.disconnect_earphone)));
                    return;
                }
                LifecycleOwner lifecycleOwner2 = effectController.owner;
                if (lifecycleOwner2 != null) {
                    // Same owner rule as mode 0. The spatial job gets the controller and handler
                    // code 20, and when the owner is null nothing happens.
                    SpatialAudioCycler.launch(LifecycleScopes.lifecycleScope(lifecycleOwner2), new CoroutineErrorHandler(20), effectController);
                    return;
                }
                return;
        }
    }
}
