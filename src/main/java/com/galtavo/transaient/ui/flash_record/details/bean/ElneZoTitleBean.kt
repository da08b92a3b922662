package com.galtavo.transaient.ui.flash_record.details.bean

/**
 * 标题
 */
class ElneZoTitleBean(var editMode: Boolean, var title: String)
