/*
 * Turns code 0 or 1 into its recording method; any other Int throws IllegalArgumentException.
 */
@file:JvmName("IRecordMethodKt")

package com.galtavo.entity.ann

fun Int.toIRecordMethod(): IRecordMethod {
    return when (this) {
        0 -> IRecordMethod.MobilePhone
        1 -> IRecordMethod.Earphone
        else -> throw IllegalArgumentException("Invalid IRecordMethod code: $this")
    }
}
