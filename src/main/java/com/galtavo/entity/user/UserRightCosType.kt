/*
 * Represents a user's right state as a sealed hierarchy, so a when over it can cover all four
 * cases without an else branch.
 */
package com.galtavo.entity.user

import com.galtavo.entity.login.UserRightCosBean

/**
 * mUserRightCosBean is null only for USER_RIGHT_NOT_EXIST, because each other case must pass a
 * non-null bean.
 */
sealed class UserRightCosType(val mUserRightCosBean: UserRightCosBean? = null) {
    /**
     * 无权益
     */
    object USER_RIGHT_NOT_EXIST : UserRightCosType()

    /**
     * 试用
     */
    class USER_RIGHT_TRIAL(mUserRightCosBean: UserRightCosBean) : UserRightCosType(mUserRightCosBean)
    /**
     * 激活
     */
    class USER_RIGHT_NORMAL(mUserRightCosBean: UserRightCosBean) : UserRightCosType(mUserRightCosBean)

    /**
     * 耗尽
     */
    class USER_RIGHT_EXHAUSTED(mUserRightCosBean: UserRightCosBean) : UserRightCosType(mUserRightCosBean)
}
