/*
 * Base for the steps of an upgrade. init binds a step to the Android context and the
 * UpgradeContext and attaches it to the context's ProtocolChannel, so replies reach its onData.
 * sendData sends frames out through that same channel, and nextState runs execute. Progress lives
 * in static fields shared by every step, which reset clears. init must run before getContext,
 * getUpgradeContext or sendData, because the getters throw while their fields are unset.
 */
package app.upgrade.state;

import android.content.Context;

import java.util.ArrayList;

import org.dalsaria.android.sdk.R;
import org.dalsaria.android.sdk.context.UpgradeContext;

import kotlin.reflect.KClass;

import org.dalsaria.android.core.communication.BluetoothMode;

import com.blankj.utilcode.util.StringUtils;

import kotlin.jvm.internal.Intrinsics;

import app.util.LogUtil;

import listener.UpgradeOTAUIListener;

public abstract class UpgradeState {
    /**
     * These static progress fields are shared across all UpgradeState instances and survive moving
     * from one step to the next. reset sets upgradeStatus to -1, not its initial 0, and leaves
     * retrying and lastTime as they are.
     */
    public static String[] dialogTexts = {null, null, null};
    public static boolean retrying = false;
    public static String[] sessionParams = {null, null};
    public static int upgradeStatus = 0;
    public static boolean waiting = false;
    public static long lastTime;
    public static final ArrayList pendingBlocks = new ArrayList<>();
    public Context context;
    public long startTime;
    public final ResendController resender = new ResendController(this);
    /**
     * The tag is always the base class's simple name, so logs from every subclass share it.
     */
    public final String tag = UpgradeState.class.getSimpleName();
    public UpgradeContext upgradeContext;

    public final Context getContext() {
        Context context = this.context;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }

    public final UpgradeContext getUpgradeContext() {
        UpgradeContext upgradeContext = this.upgradeContext;
        if (upgradeContext != null) {
            return upgradeContext;
        }
        Intrinsics.throwUninitializedPropertyAccessException("upgradecontext");
        throw null;
    }

    public abstract void execute();

    public void init(Context context, UpgradeContext upgradeContext) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(upgradeContext, "upgradeContext");
        this.startTime = System.currentTimeMillis();
        this.upgradeContext = upgradeContext;
        this.context = context;
        // The cast requires getHandleUpgrade to return a ProtocolChannel; any other channel type
        // throws ClassCastException. Both type branches attach this state, so replies come here
        // whatever the link type.
        ProtocolChannel handleUpgrade = (ProtocolChannel) getUpgradeContext().getHandleUpgrade();
        switch (handleUpgrade.type) {
            case 0:
                handleUpgrade.upgradeState = this;
                break;
            default:
                handleUpgrade.upgradeState = this;
                break;
        }
    }

    public void nextState() {
        String tag = this.tag;
        Intrinsics.checkNotNullExpressionValue(tag, "TAG");
        LogUtil.log(tag, "nextState upgradeStatus " + upgradeStatus + " 下一步", 12);
        execute();
    }

    public abstract void onData(byte[] data);

    public void reset() {
        upgradeStatus = -1;
        dialogTexts = new String[]{null, null, null};
        waiting = false;
        sessionParams = new String[]{null, null};
        pendingBlocks.clear();
    }

    public void setStatusReady() {
        upgradeStatus = 1;
    }

    public final void sendData(byte[] data, boolean addHeaderAndFooter) {
        Intrinsics.checkNotNullParameter(data, "data");
        // When the link is disconnected (static status -1), nothing is sent, and if a listener is
        // set it receives code -100002 with the connection-lost text.
        if (BluetoothMode.status == -1) {
            String tag = this.tag;
            Intrinsics.checkNotNullExpressionValue(tag, "TAG");
            LogUtil.log(tag, "UpgradeOTAState STATUS_DIS_CONNECTED", 12);
            UpgradeOTAUIListener upgradeOTAUIListener = getUpgradeContext().getUpgradeOTAUIListener();
            if (upgradeOTAUIListener != null) {
                upgradeOTAUIListener.updateUI(-100002, StringUtils.getString(R.string.connection_lost_upgrade_failed_1af5d3));
                return;
            }
            return;
        }
        // With the flag set, the context frames the data with header and footer before sending;
        // otherwise the bytes go out unchanged.
        if (addHeaderAndFooter) {
            byte[] packagingHeaderAndFooterByDalsaria = getUpgradeContext().packagingHeaderAndFooterByDalsaria(data);
            String tag = this.tag;
            Intrinsics.checkNotNullExpressionValue(tag, "TAG");
            LogUtil.log(tag, "sendData size " + packagingHeaderAndFooterByDalsaria.length + " data : " + LogUtil.toHexString(packagingHeaderAndFooterByDalsaria, false), 12);
            getUpgradeContext().getHandleUpgrade().handleData(packagingHeaderAndFooterByDalsaria);
            return;
        }
        String tag = this.tag;
        Intrinsics.checkNotNullExpressionValue(tag, "TAG");
        LogUtil.log(tag, "sendDataBlock size " + data.length + " data : " + LogUtil.toHexString(data, false), 12);
        getUpgradeContext().getHandleUpgrade().handleData(data);
    }

    /**
     * Only logs the mismatch with the class name; the data is not processed further here.
     */
    public final void onSnMismatch(KClass<?> className) {
        Intrinsics.checkNotNullParameter(className, "className");
        String tag = this.tag;
        Intrinsics.checkNotNullExpressionValue(tag, "TAG");
        LogUtil.log(tag, className.getSimpleName() + " 校验到SN错误--忽略该条数据", 12);
    }
}
