/*
 * Exposes nullable device and build identifiers: device id, MAC, channel and release.
 */
package com.zenderex.atmosphere.protocol

interface ConstantInterface {
    /**
     * deviceId
     */
    val deviceId: String?

    /**
     * mac地址
     */
    val mac: String?

    /**
     * 渠道
     */
    val channel: String?

    /**
     * 版本号
     */
    val release: String?
}
