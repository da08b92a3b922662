/*
 * Parcelable result carrying a task id, scene, and optional error code and message.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OfflineResultBean(
    val aucTaskId: String,
    val scene: String,
    val errorCode: String? = "",
    val msg: String? = "",
) : Parcelable
