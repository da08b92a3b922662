package com.galtavo.transaient.funs.record.error

/**
 * 自定义异常
 */
class StarrySkyException(message: String?) : Exception(message)
