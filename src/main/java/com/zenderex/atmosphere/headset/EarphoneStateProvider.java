package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;

/**
 * 【EarphoneStateProvider】耳机/设备信息查询。
 */
public interface EarphoneStateProvider {

    /**
     * 获取耳机状态信息。
     */
    Object getEarphoneStateInfo(Continuation callback);

    /**
     * 获取设备大致信息。
     */
    Object getDeviceApproximatelyInfo(Continuation callback);
}
