/*
 * Receives responses from the link and routes them. With no upgrade state attached to the channel,
 * the raw bytes go to the listener. Otherwise they are logged, unwrapped by the upgrade context
 * and passed to the state's onData.
 */
package app.upgrade.state;

import org.dalsaria.android.sdk.R;

import communication.ReadFromCommunication;

import com.blankj.utilcode.util.StringUtils;

import kotlin.jvm.internal.Intrinsics;

import app.util.LogUtil;

import listener.UpgradeOTAUIListener;

public final class UpgradeDataReader implements ReadFromCommunication {
    public final UpgradeChannel owner;

    public UpgradeDataReader(UpgradeChannel upgradeChannel) {
        this.owner = upgradeChannel;
    }

    @Override
    public final void read(byte[] response) {
        Intrinsics.checkNotNullParameter(response, "response");
        UpgradeChannel upgradeChannel = this.owner;
        UpgradeState upgradeState = upgradeChannel.upgradeState;
        // With neither a state nor a listener, the response is dropped.
        if (upgradeState == null) {
            OriginalDataListener originalDataListener = upgradeChannel.listener;
            if (originalDataListener != null) {
                originalDataListener.receiveOriginalData(response);
                return;
            }
            return;
        }
        String tag = upgradeState.tag;
        Intrinsics.checkNotNullExpressionValue(tag, "TAG");
        LogUtil.log(tag, "receiveOriginalData size " + response.length + " data : " + LogUtil.toHexString(response, false), 12);
        // The context strips the header and footer. A null result marks a frame it could not
        // parse; that frame is reported to the UI listener with code 200000 and never reaches
        // onData.
        byte[] deblockingHeaderAndFooterByDalsaria = upgradeState.getUpgradeContext().deblockingHeaderAndFooterByDalsaria(response);
        if (deblockingHeaderAndFooterByDalsaria != null) {
            upgradeState.onData(deblockingHeaderAndFooterByDalsaria);
        } else {
            UpgradeOTAUIListener upgradeOTAUIListener = upgradeState.getUpgradeContext().getUpgradeOTAUIListener();
            if (upgradeOTAUIListener != null) {
                upgradeOTAUIListener.updateUI(200000, StringUtils.getString(R.string.protocol_parsing_failed_incorrect_format_92f829));
            }
        }
    }
}
