/*
 * Immutable dialog setup values; audioType carries the AudioType annotation and defaults to 0.
 */
package com.galtavo.transaient.ui.main_offline.dialog

import com.galtavo.entity.ann.AudioType

data class OfflineTranscriptionInitData(
    val title: String,
    val content: String,
    val icon: Int,
    @AudioType val audioType: Int = 0
)
