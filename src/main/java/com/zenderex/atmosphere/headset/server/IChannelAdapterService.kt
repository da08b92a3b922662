/*
 * Declares a suspending query and setter for the channel adapter switch; the setter turns it on
 * when called without an argument.
 */
package com.zenderex.atmosphere.headset.server

interface IChannelAdapterService {
    //渠道转接
    suspend fun isChannelAdapterOpen(): Boolean?
    suspend fun setChannelAdapterOpen(isOpen:Boolean = true):Boolean?
}
