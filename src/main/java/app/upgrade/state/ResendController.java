/*
 * Reacts to resend events for an UpgradeState. resend logs the sequence byte in hex and decimal,
 * then sends the data again wrapped with header and footer. onResendTimeout clears the shared
 * retrying flag, logs, and reports code -100000 with the reSendDes text to the UI listener.
 */
package app.upgrade.state;

import org.dalsaria.android.sdk.R;

import kotlin.jvm.internal.Intrinsics;

import app.util.ByteUtil;

import app.util.LogUtil;

import listener.UpgradeOTAUIListener;

public final class ResendController implements ReSendListen {
    public final UpgradeState owner;

    public ResendController(UpgradeState upgradeState) {
        this.owner = upgradeState;
    }

    @Override
    public final void onResendTimeout() {
        // retrying is static, so clearing it affects every UpgradeState instance, not just owner.
        UpgradeState.retrying = false;
        UpgradeState upgradeState = this.owner;
        String tag = upgradeState.tag;
        Intrinsics.checkNotNullExpressionValue(tag, "access$getTAG$p(...)");
        LogUtil.log(tag, "\u591a\u6b21\u91cd\u53d1\uff0c\u65e0\u54cd\u5e94\uff0c\u9000\u51fa\u5347\u7ea7", 12);
        UpgradeOTAUIListener upgradeOTAUIListener = upgradeState.getUpgradeContext().getUpgradeOTAUIListener();
        if (upgradeOTAUIListener != null) {
            upgradeOTAUIListener.updateUI(-100000, upgradeState.getContext().getString(R.string.reSendDes));
        }
    }

    /**
     * Stops resending: the upgrade's resend check ends.
     */
    public final void cancel() {
        owner.getUpgradeContext().stopThread();
    }

    @Override
    public final void resend(byte opCodeSn, byte[] data) {
        UpgradeState upgradeState = this.owner;
        String tag = upgradeState.tag;
        Intrinsics.checkNotNullExpressionValue(tag, "access$getTAG$p(...)");
        StringBuilder sb = new StringBuilder("下一条是重发数据 opCodeSn ");
        sb.append(ByteUtil.toHex(opCodeSn));
        sb.append(" 十进制");
        // The cast widens the signed byte, so the decimal can be negative; for example, a byte of
        // 0xF0 prints as -16.
        sb.append((int) opCodeSn);
        sb.append("  -->  ");
        sb.append(LogUtil.toHexString(data, false));
        LogUtil.log(tag, sb.toString(), 12);
        upgradeState.sendData(data, true);
    }
}
