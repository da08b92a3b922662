/*
 * Router error whose message is read from the app's string resources when the exception is
 * constructed.
 */
package com.zenderex.atmosphere.router.error

import com.blankj.utilcode.util.Utils
import com.zenderex.atmosphere.router.R

class AlreadyLoggedException : RouterException(Utils.getApp().getString(R.string.router_error_already_login))
