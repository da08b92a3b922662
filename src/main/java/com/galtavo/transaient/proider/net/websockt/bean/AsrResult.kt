/*
 * Holds the status fields of a result (error code, message, ids, action, last flag, close code,
 * lang, scene) that AsrResultBean inherits and parcels itself.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
open class AsrResult: Parcelable {
    var errorCode: String? = null
    var msg: String? = null
    var requestId: String? = null
    var taskId: String? = ""
    var action: String? = null
    var isLast: Boolean = false
    var closeCode: String? = null
    var lang: String? = null
    var scene: String? = null
}
