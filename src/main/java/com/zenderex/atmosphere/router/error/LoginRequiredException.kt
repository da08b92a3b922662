/*
 * Router error whose default message is loaded from the app's string resources at construction.
 */
package com.zenderex.atmosphere.router.error

import com.blankj.utilcode.util.Utils
import com.zenderex.atmosphere.router.R

class LoginRequiredException(msg:String=Utils.getApp().getString(R.string.router_error_please_login)) : RouterException(msg)
