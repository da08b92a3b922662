/*
 * Router creation failure whose message is loaded from the app's string resources when the
 * exception is constructed.
 */
package com.zenderex.atmosphere.router.error

import com.blankj.utilcode.util.Utils
import com.zenderex.atmosphere.router.R

class RouterErrorException : RouterException(Utils.getApp().getString(R.string.router_error_create_router_fail))
