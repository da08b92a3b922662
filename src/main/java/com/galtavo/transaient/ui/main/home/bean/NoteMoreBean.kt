/*
 * Immutable data class holding one message string, kept through shrinking by @Keep.
 */
package com.galtavo.transaient.ui.main.home.bean

import androidx.annotation.Keep

@Keep
data class NoteMoreBean(val msg: String)
