/*
 * Countdown of 8 seconds that sends the device sync-status frame from
 * attachDeviceSyncFirmwareStatus, wrapped with header and footer, on each one-second tick. When
 * the countdown finishes, it reports failure to the UI listener.
 */
package app.upgrade.state;

import android.os.CountDownTimer;

import org.dalsaria.android.sdk.R;

import com.blankj.utilcode.util.StringUtils;

import listener.UpgradeOTAUIListener;

public final class UpgradeTimeoutTimer extends CountDownTimer {
    public final OtaStateTwsSync upgradeState;

    public UpgradeTimeoutTimer(OtaStateTwsSync state) {
        super(8000L, 1000L);
        this.upgradeState = state;
    }

    @Override
    public final void onFinish() {
        UpgradeState state = this.upgradeState;
        UpgradeOTAUIListener upgradeOTAUIListener = state.getUpgradeContext().getUpgradeOTAUIListener();
        if (upgradeOTAUIListener != null) {
            upgradeOTAUIListener.updateUI(200000, StringUtils.getString(R.string.the_upgrade_failed_the_number_of_times_to_query_the_db2d7d));
        }
        // The failure text is also stored in slot 0 of the shared dialogTexts array. The whole
        // array is then sent with code 100015, after the first report with code 200000.
        UpgradeState.dialogTexts[0] = StringUtils.getString(R.string.the_upgrade_failed_the_number_of_times_to_query_the_db2d7d);
        UpgradeOTAUIListener upgradeOTAUIListener2 = state.getUpgradeContext().getUpgradeOTAUIListener();
        if (upgradeOTAUIListener2 != null) {
            upgradeOTAUIListener2.updateUI(100015, UpgradeState.dialogTexts);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        UpgradeState state = this.upgradeState;
        state.sendData(state.getUpgradeContext().attachDeviceSyncFirmwareStatus(), true);
    }
}
