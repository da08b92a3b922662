/*
 * Contract for finding the headphones: read the state as a view model, and set or close it with
 * separate left and right flags.
 */
package com.zenderex.atmosphere.headset.land.contract

import com.zenderex.atmosphere.headset.bean.EarphoneFindStatePackInfoVm

interface IFindModule {

    suspend fun getFindHeadphones(): EarphoneFindStatePackInfoVm

    suspend fun closeFindHeadphones(left: Boolean, right: Boolean):Boolean

    suspend fun setFindHeadphones(left: Boolean, right: Boolean):Boolean
}
