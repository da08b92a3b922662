package login

import com.galtavo.transaient.proider.entity.BaseResponse
import com.google.gson.reflect.TypeToken

/**
 * 短信通道获取验证码方式接收类
 */
class ResponseStringTypeToken : TypeToken<BaseResponse<String>>()
