package wuqi.tool.android.all.bluetooth.spp

/**
 * RFCOMM 上行 GATT Frame 相关回调。
 */
interface ISppUplinkFlowCallback {
    /**
     * 上行 Indication 分发后触发；[frameBytes] 为完整帧字节。
     */
    fun onUplinkIndicationDispatched(seq: UByte, frameBytes: ByteArray)
}
