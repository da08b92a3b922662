package wuqi.tool.android.all.protocol.audio

/**
 * 耳机物理链路调试钩子。
 */
interface IEarphoneWireTap {
    /** 发往耳机的原始数据 */
    fun onWireTransmit(data: ByteArray)

    /** 收到耳机的完整帧 */
    fun onWireReceiveFrame(frame: ByteArray)

    /** 收到耳机的原始数据 */
    fun onWireReceiveRaw(raw: ByteArray)
}
