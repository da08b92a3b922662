/*
 * Router parameter error whose message is read from the app's string resources when it is created.
 */
package com.zenderex.atmosphere.router.error

import com.blankj.utilcode.util.Utils
import com.zenderex.atmosphere.router.R

class ParameterRouterErrorException : RouterException(Utils.getApp().getString(R.string.router_error_param_error))
