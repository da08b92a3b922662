/*
 * Reads the right state through two extension properties: isPlay holds for trial or normal rights,
 * so exhausted and absent rights yield false.
 */
@file:JvmName("UserRightCosTypeKt")

package com.galtavo.entity.user

val UserRightCosType.isPlay: Boolean
    get() {
        return this is UserRightCosType.USER_RIGHT_NORMAL || this is UserRightCosType.USER_RIGHT_TRIAL
    }

val UserRightCosType.isTrial: Boolean
    get() {
        return this is UserRightCosType.USER_RIGHT_TRIAL
    }
