/*
 * Wraps a ByteArray as a Parcelable value; data-class equality compares the array by reference,
 * not content.
 */
package com.galtavo.transaient.funs.record

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ByteArrayCompat(val data: ByteArray) : Parcelable
