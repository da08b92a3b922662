package com.galtavo.transaient.ui.note.dialog

/**
 * 导出笔记对话框数据实体类
 */
data class ExportNoteV2DialogData(
    val title: String,
    val type: Int,
    val noteInfoDetailsBean: List<ExportFormat>
)
