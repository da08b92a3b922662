/*
 * Shows the activity's bottom tip with the disconnect_earphone string when run. The index only
 * selects a branch, and every branch, including indexes with no case of their own, shows the same
 * tip with a null third argument.
 */
package app.headset.set;

import app.reflect.CompatUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;

public final class DisconnectTipRunnable implements Runnable {
    public final int caseIndex;
    public final HeadsetSetActivity activity;

    public DisconnectTipRunnable(HeadsetSetActivity headsetSetActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = headsetSetActivity;
    }

    @Override
    public final void run() {
        // Indexes 0, 1 and 2 and any other value all pass the activity both as the receiver and as
        // the first argument of showBottomTip.
        int index = this.caseIndex;
        HeadsetSetActivity headsetSetActivity = this.activity;
        switch (index) {
            case 0:
                headsetSetActivity.showBottomTip(headsetSetActivity, CompatUtils.getStringRes(R.string.disconnect_earphone), null);
                return;
            case 1:
                headsetSetActivity.showBottomTip(headsetSetActivity, CompatUtils.getStringRes(R.string.disconnect_earphone), null);
                return;
            case 2:
                headsetSetActivity.showBottomTip(headsetSetActivity, CompatUtils.getStringRes(R.string.disconnect_earphone), null);
                return;
            default:
                headsetSetActivity.showBottomTip(headsetSetActivity, CompatUtils.getStringRes(R.string.disconnect_earphone), null);
                return;
        }
    }
}
