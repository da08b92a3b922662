/*
 * Maps OTA status codes to descriptions. Negative codes are local errors described by fixed
 * English text. Non-negative codes come with string resource ids that are translated on demand.
 * findStatus turns a raw code into a constant, falling back to UNKNOWN. getDesc resolves the text
 * in a fixed order: runtime override first, then literal text, then the translated resource.
 */
package com.dalsaria.aw01.ext.cabota

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

/**
 * 托盘OTA各种状态的字典
 */
enum class CabOtaStatusValue(val code: Int, nameResId: Int, literalDesc: String?) {
    /**
     * Entries from -116 to -101 use resource id 0, but their literal text is never null, so
     * getDesc never asks TranslateExt to translate id 0.
     */
    ERR_OTA_CANCEL(-116, 0, "ota is cancel."),
    ERR_DESCRIPTOR_WRITE_FAIL(-115, 0, "Descriptor write fail"),
    ERR_DATA_PERSER(-114, 0, "data parser err."),
    ERR_OTA_NOT_ALLOW(-113, 0, "ota is not allow."),
    ERR_GET_CAB_BLE_MAC_FAIL(-112, R.string.failed_to_get_cab_blemac_address_27f559,null),
    ERR_GET_FIRMWARE_VERSION_FAIL(-111, 0, "Invalid version response."),
    ERR_SERVICE_DISCOVERY_FAIL(-110, 0, "Service discovery failed."),
    ERR_SERVICE_OR_CHARACTERISTICS_NOT_FOUND(-109, 0, "Service or characteristics not found."),
    ERR_INVALID_STATUS_CMD(-108, 0, "Invalid status Cmd"),
    ERR_UPGRADE_INVALID_REQUEST_RESPONSE(-107, 0, "Invalid upgrade request response."),
    ERR_UPGRADE_NOT_ALLOWED(-106, 0, "Upgrade not allowed."),
    ERR_RECEIVE_INTERRUPTED(-105, 0, "Receive interrupted."),
    ERR_WRITE_CHARACTERISTIC_FAIL(-104, 0, "writeCharacteristic fail."),
    ERR_FILE_READER(-103, 0, "file read data err."),
    ERR_PERMISSION_NOT_ALLOWED(-102, 0, "bluetooth permission[connect] is not allowed."),
    ERR_WRITE_CHARACTERISTIC_IS_NULL(-101, 0, "writeCharacteristic is null."),
    ERR_UNCONNECTED(-100, R.string.device_is_not_connected_25418b,null), // 设备未连接
    /**
     * UNKNOWN is also the result of findStatus for any code not listed here.
     */
    UNKNOWN(-1, R.string.unknown_status_903b25,null),

    // 0x00：Normal
    NORMAL(0, R.string.upgrade_normal_85a629,null),

    // 0x01：The upgrade firmware is the same as the current
    ERR_SAME_VERSION(1, R.string.the_firmware_to_be_upgraded_is_consistent_with_the_current_2c0fba,null),

    //0x02：Key inconsistency between chip and software
    ERR_KEY_CHECK(2, R.string.key_mismatch_between_chip_and_program_ba5c68,null),

    //0x03：Remote upgrade file format error - not the specified hot file
    ERR_FILE_FORMAT(3, R.string.remote_upgrade_file_format_error_not_the_specified_hot_file_042eb1,null),

    // 11：CRC校验出错
    ERR_CRC(11, R.string.crc_check_error_0f3c33,null),

    // 64：SEQ错误
    ERR_SEQ(64, R.string.seq_error_f97d5b,null),

    // 65：数据长度错误
    ERR_DATA_LENGTH(65, R.string.data_length_error_304c32,null),

    /**
     * Codes 253–255 report pause, resume and completion rather than errors.
     */
    PAUSE(253, R.string.pause_upgrade_7ab43a,null),
    RESUME(254, R.string.continue_upgrade_c7fe41,null),
    COMPLETE(255, R.string.upgrade_completed_acf349,null),
    ;

    /**
     * 静态的文本描述信息,不切换语种
     */
    private val literalDesc = literalDesc

    /**
     * 多语言字符串ID
     */
    private val nameResId = nameResId

    /**
     * 动态的文本描述信息
     */
    private var runtimeDesc: String? = null


    companion object {

        /**
         * 只获取app内包含的一些状态描述,不包含的会直接返回UNKNOWN
         */
        @JvmStatic
        fun findStatus(code: Int): CabOtaStatusValue {
            // Linear search over all constants; the codes are distinct, so at most one constant
            // matches.
            return CabOtaStatusValue.entries.find { it.code == code } ?: UNKNOWN
        }
    }

    /**
     * 优先返回动态文本,其次静态文本,最后多语言文本
     */
    fun getDesc(): String {
        // Example: ERR_OTA_CANCEL returns "ota is cancel."; ERR_CRC, which has no literal text,
        // returns the translation of its resource unless setDesc was called.
        return runtimeDesc
            ?: this.literalDesc
            ?: TranslateExt.getTranslate(nameResId)
    }

    /**
     * 设置动态文本
     */
    fun setDesc(value: String) {
        // Enum constants are single shared instances, so this override changes getDesc for that
        // constant everywhere for the rest of the process, and it cannot be reset to null.
        this.runtimeDesc = value
    }

    /**
     * 返回一个描述对象的字符串表示.
     */
    override fun toString(): String {
        // Uses getDesc, so any runtime override appears in the output.
        return "EarphoneDropValue{" +
                "code=" + code +
                ", desc='" + this.getDesc() + '\'' +
                '}'
    }

}
