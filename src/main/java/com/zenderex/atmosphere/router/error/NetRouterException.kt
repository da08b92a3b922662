/*
 * Router network error whose message is read from the app's string resources.
 */
package com.zenderex.atmosphere.router.error

import com.blankj.utilcode.util.Utils
import com.zenderex.atmosphere.router.R

class NetRouterException : RouterException(Utils.getApp().getString(R.string.router_error_network_error))
