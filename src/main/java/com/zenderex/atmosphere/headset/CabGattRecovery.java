package com.zenderex.atmosphere.headset;

/**
 * [CabGattRecovery]：CAB GATT 连接失败/OTA 重连入口。
 */
public interface CabGattRecovery {

    /**
     * CAB（充电盒）GATT 连接失败时调用。
     * @param reason 失败原因或上下文
     */
    void closeGattWhenConnectFail(String reason);

    /**
     * CAB OTA 完成后重试 CAB GATT 连接。
     */
    void retryCabGattConnectAfterCabOta();
}
