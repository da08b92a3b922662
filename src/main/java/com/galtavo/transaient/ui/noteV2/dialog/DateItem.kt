package com.galtavo.transaient.ui.noteV2.dialog

/**
 * A date row with its weekday label and a selection flag, unselected by default.
 */
data class DateItem(
    val date: String,
    val weekday: String,
    val isSelected: Boolean = false
)
