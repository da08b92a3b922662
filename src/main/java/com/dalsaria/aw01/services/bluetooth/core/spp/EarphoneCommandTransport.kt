package com.dalsaria.aw01.services.bluetooth.core.spp

/**
 * 耳机与充电盒共用的业务指令发送链路选择。
 *
 * - [BLE]：仅 GATT。
 * - [SPP]：仅经典蓝牙 SPP。
 * - [AUTO]：自动选择链路。
 */
enum class EarphoneCommandTransport {
    BLE,
    SPP,
    AUTO,
}
