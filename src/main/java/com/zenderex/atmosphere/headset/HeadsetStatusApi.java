package com.zenderex.atmosphere.headset;

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue;
import kotlin.coroutines.Continuation;

/**
 * 【HeadsetStatusApi】耳机连通、APP 状态、耳机控制状态等查询与写入。
 */
public interface HeadsetStatusApi {

    /**
     * The connection checks are plain booleans and can be called outside a coroutine; the
     * Object-returning methods take a continuation.
     */
    boolean isEarphoneConnected();
    boolean isEarphoneConnectedAndCmdPass();
    boolean isEarphoneConnecting();
    boolean isCabConnected();
    boolean isCabConnectedAndCmdPass();
    boolean isCabConnecting();
    Object setEarphoneAppState(AppStateValue appStateValue, Continuation continuation);
    Object syncAppState(Continuation continuation);
    Object getDeviceInfo(boolean refresh, Continuation continuation);
    Object getCabMac(Continuation continuation);
    Object isEarphoneControlMediaOpen(Continuation continuation);
    Object setEarphoneControlMediaOpen(boolean open, Continuation continuation);
}
