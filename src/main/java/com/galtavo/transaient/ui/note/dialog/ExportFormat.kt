package com.galtavo.transaient.ui.note.dialog

/**
 * 笔记详情导出格式对象
 *
 * @property type 笔记详情导出格式类型
 */
data class ExportFormat(
    val name:String,
    val type:Int,
    val icon:Int
)
