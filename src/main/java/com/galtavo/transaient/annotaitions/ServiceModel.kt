/*
 * Integer keys for choosing a server environment, declared as constants in the annotation's
 * companion object.
 */
package com.galtavo.transaient.annotaitions

/**
 * 服务地址
 */
annotation class ServiceModel {
    companion object {
        const val KEY_SERVICE_FORMAL = 0 // 正式服
        const val KEY_SERVICE_TEST = 1 // 测试服
        const val KEY_SERVICE_PRELOAD = 2 // 预发服
        const val KEY_SERVICE_STANDBY_STG = 3 // 备用预发服
        const val KEY_SERVICE_121TEST = 4 // 121 测试服
    }
}
