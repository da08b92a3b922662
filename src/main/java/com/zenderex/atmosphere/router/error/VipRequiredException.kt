/*
 * Router error whose default message comes from the app's string resources when it is constructed.
 */
package com.zenderex.atmosphere.router.error

import com.blankj.utilcode.util.Utils
import com.zenderex.atmosphere.router.R

class VipRequiredException(msg:String=Utils.getApp().getString(R.string.router_error_please_buy_vip)) : RouterException(msg)
