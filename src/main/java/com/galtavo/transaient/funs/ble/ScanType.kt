package com.galtavo.transaient.funs.ble

/**
 * 扫描类型枚举
 */
enum class ScanType {
    /**
     * Selects which scan runs; BOTH is a scan mode, not a device kind.
     */
    CLASSIC,        // 经典蓝牙
    BLE,           // BLE蓝牙
    BOTH           // 同时扫描两种
}
