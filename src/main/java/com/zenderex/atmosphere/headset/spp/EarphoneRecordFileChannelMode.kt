package com.zenderex.atmosphere.headset.spp

/**
 * - [HYBRID_BLE_CONTROL_SPP_CHUNK]：指令走 BLE（[EarphoneRecordFileBleTransport]），分片走 SPP 数据流。
 * - [ALL_SPP]：录音文件相关指令与分片请求均走 SPP。
 */
enum class EarphoneRecordFileChannelMode {
    /**
     * Initial mode of EarphoneRecordFileChannelPolicy.
     */
    HYBRID_BLE_CONTROL_SPP_CHUNK,
    ALL_SPP,
}
