/*
 * Suspend contract to read and save the left-right adaptive setting as a Boolean.
 */
package com.zenderex.atmosphere.headset.land.contract

interface IChannelAdapterModule{
    suspend fun getLeftRightAdaptive(): Boolean

    suspend fun saveLeftRightAdaptive(selected: Boolean):Boolean
}
