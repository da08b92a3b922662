/*
 * Lists result codes, each pairing a string code with a description. Constants before SUCCESS
 * carry negative codes, SUCCESS is the only zero code, and those after it carry positive codes.
 * getEnumByCode maps a code string back to its constant with a linear search over entries. Null or
 * unknown codes fall back to INTERNAL_OTHER_FAILED, so the lookup returns a non-null constant for
 * any input.
 */
package com.galtavo.transaient.proider.net.websockt.bean

/**
 * Use the [AsrResultCode.code] to positioning enumeration object
 */
enum class AsrResultCode(val code: String, val des: String) {
    // internal code
    CONNECT_SERVER_FAILED("-14", "未成功连接服务器"),
    INTERNAL_NETWORK_NOT_AVAILABLE("-13", "当前网络不可用"),
    ASR_SERVER_TIME_OUT("-12", "服务请求超时"),
    ASR_SERVER_NO_RESPONSE("-11", "服务端无响应"),
    ASR_SERVER_ERROR("-10", "服务端异常"),
    ASR_SHORT_TIME_TALK("-9", "说话时间太短了哟"),
    ASR_SILENT_NO_TALK("-8", "没有说话"),
    ASR_SILENT_END("-7", "后置静音超时"),
    ASR_SILENT_START("-6", "前置静音超时"),
    INTERNAL_PERMISSION_ERROR("-5", "权限检查失败"),
    INTERNAL_RECORD_ERROR("-4", "录音失败"),
    /**
     * Also the fallback of getEnumByCode, so getting this constant back does not show whether the
     * input was "-3", null or an unrecognized code.
     */
    INTERNAL_OTHER_FAILED("-3", "其他错误"),
    INTERNAL_CONNECT_FAILED("-2", "网络连接错误"),
    INTERNAL_CONTEXT_LOST("-1", "context引用错误"),

    SUCCESS("0", "成功"),
    PARAM_MISSING("101", "缺少必填的参数"),
    UNSUPPORTED_LANG("102", "不支持的语言类型"),
    UNSUPPORTED_VERSION("104", "不支持的接口版本"),
    UNSUPPORTED_SIGNATURE_TYPE("105", "不支持的签名类型"),
    UNSUPPORTED_RESPOND_TYPE("106", "不支持的返回格式"),
    UNSUPPORTED_ENCRYPT_TYPE("107", "不支持的传输加密类型"),
    INVALID_APP_KEY("108", "appKey无效"),
    SERVICE_NOT_FOUND("110", "无相关服务的有效实例"),
    INVALID_DEV_ID("111", "devId无效"),
    INVALID_PRODUCT_ID("112", "productId无效"),
    /**
     * ENCRYPT_ERROR and ENCRYPT_ERROR_2 share one description but have different codes, so a
     * lookup by code still tells them apart.
     */
    ENCRYPT_ERROR("201", "解密失败，可能为DES,BASE64,URLDecode的错误"),
    ENCRYPT_ERROR_2("202", "解密失败，可能为DES,BASE64,URLDecode的错误"),
    IP_ERROR("203", "访问IP地址不在可访问IP列表"),
    PLATFORM_MISMATCHES("205", "请求的接口与应用的平台类型不一致"),
    TIMESTAMP_ERROR("206", "时间戳无效导致签名校验失败"),
    REPEAT_REQUEST("207", "重复请求"),
    SERVER_ERROR("303", "服务端的其它异常"),
    END_MSG_MISSING("304", "服务器要断开socket连接的信号"),

    ACCOUNT_ARREARAGE("401", "账户已经欠费停止"),
    EARPHONE_DEVICE_ERROR("1016", "耳机设备异常"),
    UNSUPPORTED_AUDIO_FORMAT("9001", "不支持的语音格式"),
    UNSUPPORTED_AUDIO_SIMPLE_RATE("9002", "不支持的语音采样率"),
    UNSUPPORTED_AUDIO_CHANNEL("9003", "不支持的语音声道"),
    UNSUPPORTED_AUDIO_TYPE("9004", "不支持的语音上传类型"),
    UNSUPPORTED_LANG_2("9005", "不支持的语音识别 Language类型"),
    UNSUPPORTED_ASR_TYPE("9012", "不支持的asr时长类型"),
    ASR_ERROR("9301", "ASR识别失败"),
    SERVER_INTERNAL_ERROR("9303", "服务器内部错误"),
    CONNECTION_RATE_LIMIT("9411", "访问频率受限（超过最大调用次数）"),
    AUDIO_LENGTH_OVER("9412", "超过最大处理语音长度"),

    ;

    companion object {
        // Returns the enumeration object matching the code passed in, or INTERNAL_OTHER_FAILED
        fun getEnumByCode(code: String?): AsrResultCode {
            // A null code skips the search and gets the same fallback as an unknown code.
            if (code == null) {
                return INTERNAL_OTHER_FAILED;
            }
            // Matches on exact string equality, so "0" finds SUCCESS while "00" or " 0" falls
            // back; no two constants share a code, so at most one can match.
            return entries.firstOrNull { it.code == code } ?: INTERNAL_OTHER_FAILED
        }
    }
}
