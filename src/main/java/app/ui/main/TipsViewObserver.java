/*
 * LiveData observer for TipsView with two modes. Mode 0 watches payload packs: an earphone
 * app-state pack showing offline call recording shows the call-recording tip, and any other app
 * state dismisses it. Packs of other types are ignored. Any other mode treats the value as a
 * TwsDeviceState, restarts the view's hide timer and schedules an update.
 */
package app.ui.main;

import androidx.lifecycle.Observer;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppStatePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue;
import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ui.main.view.TipsView;

import predicate.TipManager;

public final class TipsViewObserver implements Observer {
    public final int mode;
    public final TipsView tipsView;

    public TipsViewObserver(TipsView tipsView, int mode) {
        this.mode = mode;
        this.tipsView = tipsView;
    }

    @Override
    public final void onChanged(Object obj) {
        int mode = this.mode;
        TipsView tipsView = this.tipsView;
        switch (mode) {
            case 0:
                BasePayloadPackInfo pack = (BasePayloadPackInfo) obj;
                int stable = TipsView.stable;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tipsView, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pack, "pack");
                EarphoneAppStatePackInfo earphoneAppStatePackInfo = null;
                // A pack of any other type leaves earphoneAppStatePackInfo null and returns
                // without touching the tip.
                if (pack instanceof EarphoneAppStatePackInfo) {
                    earphoneAppStatePackInfo = (EarphoneAppStatePackInfo) pack;
                }
                if (earphoneAppStatePackInfo != null) {
                    // Whatever findItem returns for the raw value, anything other than
                    // OFFLINE_CALL_RECORDING dismisses the tip.
                    if (AppStateValue.Companion.findItem(earphoneAppStatePackInfo.getValue()) == AppStateValue.OFFLINE_CALL_RECORDING) {
                        TipManager.INSTANCE.showCallRecordingTip();
                        return;
                    } else {
                        TipManager.INSTANCE.dismissCallRecordingTip();
                        return;
                    }
                } else {
                    return;
                }
            default:
                // The cast throws ClassCastException if this mode receives anything else; only the
                // arrival of a state matters, not its content.
                TwsDeviceState it = (TwsDeviceState) obj;
                int stableValue = TipsView.stable;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tipsView, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                // Removing before posting keeps a single pending hide, so each new device state
                // pushes the hide back by hideDelay instead of stacking runs.
                tipsView.removeCallbacks(tipsView.hideRunnable);
                tipsView.postDelayed(tipsView.hideRunnable, tipsView.hideDelay);
                tipsView.scheduleUpdate(false);
                return;
        }
    }
}
