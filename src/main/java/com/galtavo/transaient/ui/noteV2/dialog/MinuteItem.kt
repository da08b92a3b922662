package com.galtavo.transaient.ui.noteV2.dialog

/**
 * A minute entry whose selection flag is read-only, so changing it needs copy().
 */
data class MinuteItem(val minute: String, val isSelected: Boolean = false)
