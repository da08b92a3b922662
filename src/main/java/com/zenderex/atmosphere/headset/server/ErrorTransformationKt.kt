/*
 * Maps integer error codes to localized message strings via getStringRes; any unmapped code
 * returns null.
 */
@file:JvmName("ErrorTransformationKt")

package com.zenderex.atmosphere.headset.server

import com.galtavo.string.R
import app.reflect.getStringRes

/**
 * 200000 未连接到耳机
 */
const val ERROR_NO_FIND_HEADPHONES = 200000

fun Int.errorToString(): String? {
    return when (this) {
        ERROR_NO_FIND_HEADPHONES -> getStringRes(R.string.device_not_connect)
        // This code is matched by its literal value, not by a named constant.
        200713 -> getStringRes(R.string.timeout_e944c7)
        else -> null
    }
}
