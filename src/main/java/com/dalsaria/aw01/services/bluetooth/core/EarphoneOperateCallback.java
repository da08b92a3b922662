/*
 * Receives the BluetoothOperateResult of a MAC-address transform step and continues the earphone
 * send with everything captured at construction. Kind 0 continues as a single-frame dispatch, and
 * any other kind as a multi-frame dispatch. The result is passed along with the service, context,
 * id, pack info, address, name, tag, extra, callback and device, so no state is shared between
 * calls.
 */
package com.dalsaria.aw01.services.bluetooth.core;

import android.content.Context;

import com.dalsaria.aw01.base.util.xfun.XFunc1;
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat;
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BaseFragmentPayloadPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID;

/**
 * Lambda 替代类 — EarphoneService 的 singleFrame / multiFrame
 * 操作回调
 */
public final class EarphoneOperateCallback implements XFunc1 {

    public final int kind;
    public final EarphoneService service;
    public final Context context;
    public final IBaseID id;
    public final BasePackInfo packInfo;
    public final String address;
    public final String name;
    public final String tag;
    public final String extra;
    public final XFunc1 callback;
    public final BluetoothDeviceCompat device;

    /**
     * Kind comes last among the arguments. For any kind other than 0, packInfo must be a
     * BaseFragmentPayloadPackInfo, though this is only checked when call casts it.
     */
    public EarphoneOperateCallback(EarphoneService service, Context context, IBaseID id,
                                    BasePackInfo packInfo, String address, String name,
                                    String tag, String extra,
                                    XFunc1 callback, BluetoothDeviceCompat device, int kind) {
        this.kind = kind;
        this.service = service;
        this.context = context;
        this.id = id;
        this.packInfo = packInfo;
        this.address = address;
        this.name = name;
        this.tag = tag;
        this.extra = extra;
        this.callback = callback;
        this.device = device;
    }

    @Override
    public void call(Object t) {
        switch (kind) {
            case 0:
                EarphoneService.dispatchSingleFrameAfterMacTransform(service, context, id, packInfo, address, name, tag, extra, callback, device, (BluetoothOperateResult) t);
                break;
            default:
                EarphoneService.dispatchMultiFrameAfterMacTransform(service, context, id, (BaseFragmentPayloadPackInfo) packInfo, address, name, tag, extra, callback, device, (BluetoothOperateResult) t);
                break;
        }
    }
}
