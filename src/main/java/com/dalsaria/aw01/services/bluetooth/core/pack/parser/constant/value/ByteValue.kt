package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

/**
 * FRAME_SOFT is 0xAF stored as a signed Byte, which is -81. Compare it against raw bytes, not
 * against the Int 0xAF.
 */
object ByteValue {

    // 帧部分
    /**
     * 数据帧 标志符
     */
    @JvmField
    val FRAME_SOFT = 0xAF.toByte()

    /**
     * crc 位在标志位中
     */
    @JvmField
    val CRC_ENABLE = 0x01.toByte()

    /**
     * 无 crc 校验
     */
    @JvmField
    val CRC_DISABLE = 0x00.toByte()

    /**
     * fid 位在标志位中
     */
    @JvmField
    val FID_ENABLE = 0x02.toByte()

    /**
     * 无 fid
     */
    @JvmField
    val FID_DISABLE = 0x00.toByte()

    /**
     * sn 位在标志位中的位置
     */
    @JvmField
    val SN_DISABLE = 0x00.toByte()
    /**
     * The flag byte packs CRC in bit 0 and FID in bit 1. SN takes bits 2–3: 0x04 start, 0x08 in
     * progress, 0x0C end. The fields do not overlap, so they can be OR'd together, e.g.
     * CRC|FID|SN_END = 0x0F.
     */
    @JvmField
    val SN_START = 0x04.toByte()
    @JvmField
    val SN_PROGRESS = 0x08.toByte()
    @JvmField
    val SN_END = 0x0C.toByte()

    /**
     * 数据包来源 移动端
     */
    @JvmField
    val PACK_SOURCE_PHONE = 0x00.toByte()

    /**
     * 数据包来源 车机
     */
    @JvmField
    val PACK_SOURCE_CAB = 0x01.toByte()

    /**
     * 数据包来源 耳机
     */
    @JvmField
    val PACK_SOURCE_EARPHONE = 0x02.toByte()

    /**
     * 数据包目标 移动端
     */
    @JvmField
    val PACK_TARGET_PHONE = 0x00.toByte()

    /**
     * 数据包目标 车机
     */
    @JvmField
    val PACK_TARGET_CAB = 0x10.toByte()

    /**
     * 数据包目标 耳机
     */
    @JvmField
    val PACK_TARGET_EARPHONE = 0x20.toByte()


    // 载荷部分
    /**
     * 厂商数据起始位 注册ID标识符的高8位
     */
    @JvmField
    val MANUFACTURER_START = 0x42.toByte()
    /**
     * 厂商数据门限 注册ID标识符的低8位
     */
    @JvmField
    val MANUFACTURER_END = 0x44.toByte()


    /**
     * 耳机的 BLE MAC 值 的 标识位 高两位
     */
    @JvmField
    val EARPHONE_BLE_MAC_MASK_HIGH = 0xC0.toByte()

    /**
     * 与载荷类型字段同尺寸,空值
     */
    @JvmField
    val EMPTY = 0x00.toByte()

    /**
     * 广播帧类型：耳机 → 手机。
     */
    @JvmField
    val BLE_BROADCAST_FROM_EAR_TO_PHONE = 0x01.toByte()

    /**
     * 广播帧类型：耳机 → 车机。
     */
    @JvmField
    val BLE_BROADCAST_FROM_EAR_TO_CAB = 0x02.toByte()

    /** 车机广播（车机 → 手机） */
    @JvmField
    val BLE_BROADCAST_FROM_CAB_TO_PHONE = 0x03.toByte()

}
