/*
 * Mutable holder of payment signing fields, each an empty string until assigned.
 */
package com.galtavo.entity.pay

class WxConfigurationBean {
    var appid = ""
    var partnerId = ""
    var prepayId = ""
    var packageValue = ""
    var noncestr = ""
    var timestamp = ""
    var sign = ""
}
