package com.galtavo.transaient.proider.net.websockt.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Both fields start null and stay so until set.
 */
@Parcelize
class Result : Parcelable {
    var seg_id:Int?=null
    var st:St?=null
}
