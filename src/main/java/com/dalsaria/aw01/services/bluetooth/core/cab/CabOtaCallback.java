/*
 * A single callback type that picks its behaviour by kind. Kind 0 does nothing, and kinds 1 to 3
 * forward a search lifecycle event to a listener. Any other kind logs the outcome of a call-mic
 * unmute command. For kinds 1 to 3 the argument is a map entry whose key is the listener.
 */
package com.dalsaria.aw01.services.bluetooth.core.cab;

import com.dalsaria.aw01.base.util.xfun.XFunc1;
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult;
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothSearchListener;
import com.galtavo.transaient.ext.Log;

import java.util.Map;

/**
 * Lambda 替代类 — Cab OTA 及蓝牙搜索相关回调
 * kind 0: CabOtaCoordinator 内部 OTA 回调;
 * kind 1~3: BluetoothSearchDelegate search lifecycle;
 * 其余: 打印通话麦克风取消静音结果
 */
public final class CabOtaCallback implements XFunc1 {

    public final int kind;

    public CabOtaCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void call(Object arg) {
        switch (kind) {
            // CabOtaCoordinator's inner OTA callback only holds the task's place.
            case 0:
                break;
            case 1:
                ((IBluetoothSearchListener) ((Map.Entry) arg).getKey()).onSearchFrequently();
                break;
            case 2:
                ((IBluetoothSearchListener) ((Map.Entry) arg).getKey()).onSearchFinish();
                break;
            case 3:
                ((IBluetoothSearchListener) ((Map.Entry) arg).getKey()).onSearchStart();
                break;
            // The argument must be a non-null BluetoothOperateResult, because isSuccess is called
            // on it directly.
            default:
                BluetoothOperateResult op = (BluetoothOperateResult) arg;
                Log.d("WelnoVelActivity", "resetSharedOnlineCallMic: AVRCP/HFP CALL_MIC_UNMUTE success="
                        + op.isSuccess() + " err=" + op.getErrMsg());
                break;
        }
    }
}
