/*
 * Suspend contract to read and save the neck fatigue reminder as a Boolean switch.
 */
package com.zenderex.atmosphere.headset.land.contract

interface ICervicalModule {

    suspend fun getNeckFatigueReminder(): Boolean

    suspend fun saveNeckFatigueReminder(selected: Boolean): Boolean
}
