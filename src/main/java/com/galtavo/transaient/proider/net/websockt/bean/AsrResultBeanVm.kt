package com.galtavo.transaient.proider.net.websockt.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class AsrResultBeanVm(val mData: AsrResultBean) : Parcelable {
    /**
     * content is nullable but starts empty. titleNameAndTime can never be null.
     */
    var content: String? = ""
    var titleNameAndTime: String = ""
}
