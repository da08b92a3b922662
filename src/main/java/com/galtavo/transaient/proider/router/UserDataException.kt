/*
 * Defines a router exception carrying the localized user-data error message.
 */
package com.galtavo.transaient.proider.router

import app.reflect.getStringRes
import com.galtavo.string.R
import com.zenderex.atmosphere.router.error.RouterException

class UserDataException : RouterException(getStringRes(R.string.user_data_exception_76ed91))
