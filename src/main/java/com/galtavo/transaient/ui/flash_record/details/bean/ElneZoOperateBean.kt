package com.galtavo.transaient.ui.flash_record.details.bean

/**
 * 操作
 */
class ElneZoOperateBean {

}
