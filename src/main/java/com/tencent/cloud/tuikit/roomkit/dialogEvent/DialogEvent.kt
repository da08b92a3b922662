package com.tencent.cloud.tuikit.roomkit.dialogEvent

/**
 * A dialog that the conference view model asks its screen to show: with [showDoubleBtn] it has a
 * second button, and [T] is the type of the answer that its callback gets.
 */
data class DialogEvent<T>(
    val showDoubleBtn: Boolean,
    val title: String,
    val subtitle: String,
    val confirm: String
)
