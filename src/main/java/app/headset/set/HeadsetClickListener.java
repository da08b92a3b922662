/*
 * Routes taps to one of nine actions, chosen by the index given at construction. Most actions
 * first check a device link through the device manager singleton. They then either show a
 * disconnect tip on the activity or open a named route through the service hub's router. The
 * remaining actions call back into the activity to open sound effects or toggle playback. Apart
 * from the index and the activity, the listener keeps no state.
 */
package app.headset.set;

import android.view.View;

import app.reflect.CompatUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.atmosphere.headset.IDeviceManager;
import kotlin.jvm.internal.Intrinsics;
import app.lifecycle.LifecycleScopes;

public final class HeadsetClickListener implements View.OnClickListener {
    // Selects which of the activity's click handlers this instance acts as.
    public final int caseIndex;
    /**
     * Activity that receives the tips and routing calls; it is also passed as the first argument
     * to showBottomTip and startLauncher.
     */
    public final HeadsetSetActivity activity;

    public HeadsetClickListener(HeadsetSetActivity headsetSetActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = headsetSetActivity;
    }

    @Override
    public final void onClick(View view) {
        int index = this.caseIndex;
        HeadsetSetActivity headsetSetActivity = this.activity;
        // Indexes 0 to 7 have their own branches. Any other value, including 8 and negatives,
        // takes the default branch, which is gated on the cab link and opens the wallpaper route.
        switch (index) {
            case 0: {
                int mode = HeadsetSetActivity.defaultMode;
                // Throws if the listener was built with a null activity, before any routing
                // happens.
                Intrinsics.checkNotNullParameter(headsetSetActivity, "this$0");
                // Index 0 opens the equipment management route with no link check, unlike the
                // other route branches.
                ServiceHub.getRouter().startLauncher(headsetSetActivity, "transaient://com.dalsaria.earphone/equipment_management");
                return;
            }
            case 1: {
                int mode = HeadsetSetActivity.defaultMode;
                Intrinsics.checkNotNullParameter(headsetSetActivity, "this$0");
                // Index 1 is gated on the cab link, so its tip uses the disconnect_cab string
                // rather than the earphone one.
                if (!IDeviceManager.Companion.get().isCabConnected()) {
                    headsetSetActivity.showBottomTip(headsetSetActivity, CompatUtils.getStringRes(R.string.disconnect_cab), null);
                    return;
                } else {
                    ServiceHub.getRouter().startLauncher(headsetSetActivity, "transaient://com.dalsaria.earphone/sidebyside");
                    return;
                }
            }
            case 2: {
                int mode = HeadsetSetActivity.defaultMode;
                Intrinsics.checkNotNullParameter(headsetSetActivity, "this$0");
                // Indexes 2, 6 and 7, the earphone-gated routes, share this pattern: they show a
                // tip when the manager reports no earphone link and launch the route otherwise.
                if (!IDeviceManager.Companion.get().isEarphoneConnected()) {
                    headsetSetActivity.showBottomTip(headsetSetActivity, CompatUtils.getStringRes(R.string.disconnect_earphone), null);
                    return;
                } else {
                    ServiceHub.getRouter().startLauncher(headsetSetActivity, "transaient://com.dalsaria.earphone/headset_soundEffect");
                    return;
                }
            }
            case 3: {
                int mode = HeadsetSetActivity.defaultMode;
                Intrinsics.checkNotNullParameter(headsetSetActivity, "this$0");
                // Index 3 checks Bluetooth through the OTA helper's currentTwsState() instead of
                // the device manager. It then lets the activity open sound effects itself rather
                // than going through the router.
                if (!HeadsetOtaHelper.INSTANCE.currentTwsState().isBtConnected()) {
                    headsetSetActivity.showBottomTip(headsetSetActivity, CompatUtils.getStringRes(R.string.disconnect_earphone), null);
                    return;
                } else {
                    headsetSetActivity.openSoundEffect();
                    return;
                }
            }
            case 4: {
                int mode = HeadsetSetActivity.defaultMode;
                Intrinsics.checkNotNullParameter(headsetSetActivity, "this$0");
                // Indexes 4 and 5 both call togglePlayback with true and run with no link check.
                headsetSetActivity.togglePlayback(true);
                return;
            }
            case 5: {
                int mode = HeadsetSetActivity.defaultMode;
                Intrinsics.checkNotNullParameter(headsetSetActivity, "this$0");
                headsetSetActivity.togglePlayback(true);
                return;
            }
            case 6: {
                int mode = HeadsetSetActivity.defaultMode;
                Intrinsics.checkNotNullParameter(headsetSetActivity, "this$0");
                if (!IDeviceManager.Companion.get().isEarphoneConnected()) {
                    headsetSetActivity.showBottomTip(headsetSetActivity, CompatUtils.getStringRes(R.string.disconnect_earphone), null);
                    return;
                } else {
                    ServiceHub.getRouter().startLauncher(headsetSetActivity, "transaient://com.dalsaria.earphone/touch_control");
                    return;
                }
            }
            case 7: {
                int mode = HeadsetSetActivity.defaultMode;
                Intrinsics.checkNotNullParameter(headsetSetActivity, "this$0");
                if (!IDeviceManager.Companion.get().isEarphoneConnected()) {
                    headsetSetActivity.showBottomTip(headsetSetActivity, CompatUtils.getStringRes(R.string.disconnect_earphone), null);
                    return;
                } else {
                    ServiceHub.getRouter().startLauncher(headsetSetActivity, "transaient://com.dalsaria.earphone/find_headphones");
                    return;
                }
            }
            default: {
                int mode = HeadsetSetActivity.defaultMode;
                Intrinsics.checkNotNullParameter(headsetSetActivity, "this$0");
                // The default branch requires the cab link, the same as index 1.
                if (!IDeviceManager.Companion.get().isCabConnected()) {
                    headsetSetActivity.showBottomTip(headsetSetActivity, CompatUtils.getStringRes(R.string.disconnect_cab), null);
                    return;
                } else {
                    ServiceHub.getRouter().startLauncher(headsetSetActivity, "transaient://com.dalsaria.earphone/customizable_wallpapers");
                    return;
                }
            }
        }
    }
}
