package com.galtavo.transaient.ui.noteV2.dialog

/**
 * An hour entry whose selection flag can change in place, unlike the date and minute items.
 */
data class HourItem(val hour: String, var isSelected: Boolean = false)
