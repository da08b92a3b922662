package com.galtavo.transaient.ui.flash_record.details.bean

/**
 * 下一步
 */
class ElneZoNextBean {

}
