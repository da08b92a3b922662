package com.galtavo.transaient.ui.transcription

/**语音转文字初始化数据
 * @param icon 图标资源id
 *
 */
data class TranscriptionInitData(
    val title: String,
    val content: String,
    val icon: Int,
    val type: Int
)
