/*
 * Implements ConstantInterface with hard-coded getters, so no property is ever null;
 * BusinessBaseInterface.get() delegates all four properties to it.
 */
package com.zenderex.atmosphere.protocol

class ConstantInterfaceError: ConstantInterface {
    /**
     * deviceId
     */
    override val deviceId: String?
        get() = ""

    /**
     * mac地址
     */
    override val mac: String?
        get() = ""

    /**
     * 渠道
     */
    override val channel: String?
        get() = "acme"

    /**
     * 版本号
     */
    override val release: String?
        get() = "acme"
}
