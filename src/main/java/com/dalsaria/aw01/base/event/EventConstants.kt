/*
 * Groups integer event IDs for controller Bluetooth events, numbered 98 to 104. The private
 * constructor keeps the outer class from being instantiated, so it serves only as a namespace.
 */
package com.dalsaria.aw01.base.event

/**
 * 事件接收数据的业务的定义
 */
class EventConstants private constructor() {
    object ControllerMode {
        const val EVENT_CONTROLLER_BLUETOOTH_DISCOVERY = 98
        const val EVENT_CONTROLLER_BLUETOOTH_BOUND = 99
        const val EVENT_CONTROLLER_BLUETOOTH_CONNECT = 100
        const val EVENT_CONTROLLER_BLUETOOTH_CHARACTERISTIC_READ = 101
        const val EVENT_CONTROLLER_BLUETOOTH_CHARACTERISTIC_WRITE = 102
        const val EVENT_CONTROLLER_BLUETOOTH_CHARACTERISTIC_CHANGE = 103
        const val EVENT_CONTROLLER_BLUETOOTH_GLOBAL_CONNECT_CHANGED = 104
    }
}
