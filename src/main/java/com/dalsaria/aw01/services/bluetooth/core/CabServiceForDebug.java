/*
 * Replaces four CabService calls on the right-side custom double-click and long-press settings
 * with canned results. Each override registers the caller's callback under a CabID, then at once
 * reports success for that ID with a pack info built by SET_CMD(1). The two double-click methods
 * use the single-click CabID values and CabSingeleClickRightPackInfo as their result type.
 */
package com.dalsaria.aw01.services.bluetooth.core;

import android.content.Context;

import com.dalsaria.aw01.base.util.xfun.XFunc1;
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat;
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabLongPressedRightPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSingeleClickRightPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID;

public class CabServiceForDebug extends CabService {


    @Override
    public void syncGetCabCustomDoubleClickRight(Context context, BluetoothDeviceCompat bluetoothDevice, XFunc1<BluetoothOperateResult<CabSingeleClickRightPackInfo>> resultXFunc1) {
        // One CabID supplies both the key for addCallback and the cmd_id and ser_id passed to
        // _callbackOperateResultSuccess, so both calls refer to the same command and service pair.
        CabID getSagn = CabID.GET_SINGLE_CLICK_RIGHT;
        addCallback(getSagn, resultXFunc1);
        _callbackOperateResultSuccess(getSagn.getCmd_id(), getSagn.getSer_id(), CabSingeleClickRightPackInfo.SET_CMD(1));
    }

    @Override
    public void syncGetCabCustomLongPressedRight(Context context, BluetoothDeviceCompat bluetoothDevice, XFunc1<BluetoothOperateResult<CabLongPressedRightPackInfo>> resultXFunc1) {
        // Same pattern as the double-click getter, with the long-press ID and
        // CabLongPressedRightPackInfo.
        CabID getSagn = CabID.GET_LONG_PRESSED_RIGHT;
        addCallback(getSagn, resultXFunc1);
        _callbackOperateResultSuccess(getSagn.getCmd_id(), getSagn.getSer_id(), CabLongPressedRightPackInfo.SET_CMD(1));
    }


    @Override
    public void syncSetCabCustomDoubleClickRight(Context context, BluetoothDeviceCompat bluetoothDevice, int value, XFunc1<BluetoothOperateResult<CabSingeleClickRightPackInfo>> resultXFunc1) {
        // In this setter the SET_ ID is used, and the reported payload is SET_CMD(1), just as in
        // the getter.
        CabID getSagn = CabID.SET_SINGLE_CLICK_RIGHT;
        addCallback(getSagn, resultXFunc1);
        _callbackOperateResultSuccess(getSagn.getCmd_id(), getSagn.getSer_id(), CabSingeleClickRightPackInfo.SET_CMD(1));
    }

    @Override
    public void syncSetCabCustomLongPressedRight(Context context, BluetoothDeviceCompat bluetoothDevice, int value, XFunc1<BluetoothOperateResult<CabLongPressedRightPackInfo>> resultXFunc1) {
        // Long-press setter; it reports SET_CMD(1) under SET_LONG_PRESSED_RIGHT, just as the
        // getter does under GET_LONG_PRESSED_RIGHT.
        CabID getSagn = CabID.SET_LONG_PRESSED_RIGHT;
        addCallback(getSagn, resultXFunc1);
        _callbackOperateResultSuccess(getSagn.getCmd_id(), getSagn.getSer_id(), CabLongPressedRightPackInfo.SET_CMD(1));
    }
}
