/*
 * Lists the five strings that name how a user right is measured: remaining time, a claimable flag,
 * a claim count, a range, or space; @StringDef lets lint check annotated string values against
 * them.
 */
package com.galtavo.entity.login

import androidx.annotation.StringDef

@Retention(AnnotationRetention.RUNTIME)
@StringDef(
    UserRightType.USER_RIGHT_TIME,
    UserRightType.USER_RIGHT_FLAG,
    UserRightType.USER_RIGHT_TIMES,
    UserRightType.USER_RIGHT_TYPE_RANGE,
    UserRightType.USER_RIGHT_TYPE_SPACE,
)
annotation class UserRightType {
    companion object {
        /**
         * 剩余 ：时间权益类型 */
        const val USER_RIGHT_TIME = "time"

        /**
         * 可领取标志类
         */
        const val USER_RIGHT_FLAG = "flag"

        /**
         * 可领取次数类
         */
        const val USER_RIGHT_TIMES = "times"

        /**
         * 剩余 ：范围权益类型
         */
        const val USER_RIGHT_TYPE_RANGE = "range"

        /**
         * 剩余 ：空间；
         */
        const val USER_RIGHT_TYPE_SPACE = "space"
    }
}
