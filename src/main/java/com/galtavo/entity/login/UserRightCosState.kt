/*
 * Limits the id strings of a user right to three constants: @StringDef lets Android lint flag
 * other literals where this annotation is used, and RUNTIME retention keeps it visible to
 * reflection.
 */
package com.galtavo.entity.login

import androidx.annotation.StringDef

@Retention(AnnotationRetention.RUNTIME)
@StringDef(
    UserRightCosState.USER_RIGHT_EARPHONE_MEMBERSHIP,
    UserRightCosState.USER_RIGHT_CONFERENCE,
    UserRightCosState.USER_RIGHT_FUB,
)
annotation class UserRightCosState {
    companion object {
        //耳机会员
        const val USER_RIGHT_EARPHONE_MEMBERSHIP = "1"

        //会议
        const val USER_RIGHT_CONFERENCE = "9"

        //FUBi
        const val USER_RIGHT_FUB = "3"
    }
}
