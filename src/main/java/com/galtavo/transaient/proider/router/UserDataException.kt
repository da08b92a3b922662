package com.galtavo.transaient.proider.router

import app.reflect.CompatUtils
import com.galtavo.string.R
import com.zenderex.atmosphere.router.error.RouterException

/**
 * The message is resolved from a string resource each time an instance is created.
 */
class UserDataException : RouterException(CompatUtils.getStringRes(R.string.user_data_exception_76ed91))
