package com.galtavo.transaient.ui.flash_record.details.bean

/**
 * 翻译
 */
class ElneZoTranslateBean(var uuid: String)
