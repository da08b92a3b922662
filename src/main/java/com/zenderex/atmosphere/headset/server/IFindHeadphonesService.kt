/*
 * Declares suspending calls to read the earphone find state and to start or close finding, each
 * with separate left and right flags.
 */
package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo

interface IFindHeadphonesService {
    suspend fun getFindEarphone(): EarphoneFindStatePackInfo?
    suspend fun setFindEarphone(
        isFindLeft: Boolean, isFindRight: Boolean
    ): Boolean?
    suspend fun closeFindHeadphones(
        left: Boolean, right: Boolean
    ): Boolean?
}
