package com.galtavo.transaient.funs.ble

/**
 * 扫描状态枚举
 */
enum class ScanState {
    /**
     * FAILED and COMPLETED end a scan; IDLE means no scan is running.
     */
    IDLE,       // 空闲
    STARTING,   // 开始扫描
    SCANNING,   // 扫描中
    FAILED,     // 扫描失败
    COMPLETED   // 扫描完成
}
