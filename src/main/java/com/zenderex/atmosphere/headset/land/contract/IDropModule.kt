/*
 * Suspend contract to read and save headset drop detection as a Boolean switch.
 */
package com.zenderex.atmosphere.headset.land.contract

interface IDropModule {
    suspend fun getHeadsetDropDetection(): Boolean

    suspend fun saveHeadsetDropDetection(selected: Boolean):Boolean
}
