/*
 * Handles three callbacks by kind, with target holding the state captured for that kind. Kind 0
 * reports a scan error to the listener found in a map entry's key. Kind 1 passes an OTA result to
 * an EarphoneOtaCoordinator. Any other kind logs the result of a call-mic command.
 */
package com.dalsaria.aw01.services.bluetooth.core.delegate;

import com.dalsaria.aw01.base.util.xfun.XFunc1;
import com.dalsaria.aw01.services.bluetooth.core.earphone.EarphoneOtaCoordinator;
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult;
import com.dalsaria.aw01.services.bluetooth.core.listener.BluetoothScanErrorEntity;
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothSearchListener;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvrcpHfpCommandValue;
import com.galtavo.transaient.ext.Log;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

/**
 * Lambda 替代类 — 搜索错误、OTA 结果及通话麦克风命令回调
 */
public final class BluetoothSearchCallback implements XFunc1 {

    public final int kind;
    /**
     * For kind 0 this holds a BluetoothScanErrorEntity, for kind 1 an EarphoneOtaCoordinator, and
     * for other kinds an EarphoneAvrcpHfpCommandValue.
     */
    public final Object target;

    public BluetoothSearchCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void call(Object arg) {
        switch (kind) {
            case 0:
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) arg;
                // A null entry or null key is skipped without error, so a removed listener does
                // not stop the callback.
                if (entry != null && entry.getKey() != null) {
                    ((IBluetoothSearchListener) entry.getKey()).onSearchErr((BluetoothScanErrorEntity) target);
                }
                break;
            case 1:
                ((EarphoneOtaCoordinator) target).handleInnerOtaResult((BluetoothOperateResult) arg);
                break;
            default:
                EarphoneAvrcpHfpCommandValue command = (EarphoneAvrcpHfpCommandValue) target;
                BluetoothOperateResult result = (BluetoothOperateResult) arg;
                // These checks fail before logging if the captured command or the received result
                // is null.
                Intrinsics.checkNotNullParameter(command, "$command");
                Intrinsics.checkNotNullParameter(result, "result");
                Log.d("OnlineCallRecordingActivity", "AVRCP/HFP call mic cmd=" + command
                        + " success=" + result.isSuccess() + " err=" + result.getErrMsg());
                break;
        }
    }
}
