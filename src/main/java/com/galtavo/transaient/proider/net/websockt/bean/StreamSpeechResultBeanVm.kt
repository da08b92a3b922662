/*
 * Wraps one received result for display with an integer and six strings that start at zero or
 * empty. Parcelize writes only mData, so these body fields reset after parcelling.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Function:实时语音数据展示的bean
 **/
@Parcelize
class StreamSpeechResultBeanVm(val mData: StreamSpeechResultBean) : Parcelable {
    var num: Int = 0
    var tscyContentResult = ""
    var tscyTranResult = ""
    var tscyContentResultFull = ""
    var tscyTranResultFull = ""
    var yyfyContentResult = ""
    var yyfyTranResult = ""
}
