/*
 * Enumerates Bluetooth operation errors with numeric codes from 1000 to 1014, each carrying either
 * a string resource or a literal message.
 */
package com.dalsaria.aw01.services.bluetooth.core.entity

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

/**
 * 蓝牙操作的错误信息值
 */
enum class BluetoothOperateErrValue(val code: Int, private val msgResId:Int = 0, private val literalMsg:String? = null) {
    /**
     * Each entry passes either a resource id or literalMsg, and the unused one keeps its default
     * of 0 or null.
     */
    TASK_IS_RUNNING(1000, R.string.task_in_progress_7b857f),
    DEVICE_UNCONNECTED(1001, R.string.device_not_connectedconnection_failed_526c43),
    DEVICE_GATT_NOT_FOUND(1002, R.string.gatt_not_found_202a73),
    DEVICE_GATTSERVICE_NOT_FOUND(1003, R.string.gatt_service_not_found_6d26a3),
    DEVICE_CHARACTERISTIC_NOT_FOUND(1004, R.string.feature_value_not_found_3328d8),
    DEVICE_OTA_FILE_NOT_FOUND(1005, R.string.ota_file_not_found_8dca29),
    DEVICE_IS_NULL(1006, literalMsg = "device is null"),
    UPDATE_CONTEXT_IS_NULL(1007, literalMsg = "update context is null"),
    EARPHONE_BLE_MAC_TRANSFORM_ERR(1008, R.string.headset_mac_conversion_to_ble_mac_error_965df2),
    TIMEOUT(1009, R.string.task_execute_timeout),
    PARSER_FRAME_ERR(1010, literalMsg = "parser frame pack to bean err"),
    ON_HANDLER_CHARACTERISTIC_READ_ERR(1011, literalMsg = "CharacteristicRead operate fail."),
    ON_HANDLER_CHARACTERISTIC_WRITE_ERR(1012, literalMsg = "CharacteristicWrite operate fail."),
    EARPHONE_OTA_INTERRUPT(1013, literalMsg = "earphone ota interrupt"),
    BLUETOOTH__NOT_ENABLE_OR_OPEN(1014, literalMsg = "bluetooth is not open or disable.");

    /**
     * Resolved on every read rather than stored: a literal message wins, otherwise the resource id
     * is translated. For example, DEVICE_IS_NULL yields "device is null" directly, while TIMEOUT
     * looks up R.string.task_execute_timeout through TranslateExt each time.
     */
    val msg:String
        get() = literalMsg ?: TranslateExt.getTranslate(msgResId)


    /**
     * Reads msg, so printing an entry that has a resource id triggers a translation lookup.
     */
    override fun toString(): String {
        return "BluetoothOperateErr{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}'
    }
}
