/*
 * Holds one user right read from JSON, with an id meant to match a UserRightCosState value and
 * counts for total, remain and end; hasRight() and isTrial() turn stored fields into booleans.
 */
package com.galtavo.entity.login

import com.google.gson.annotations.SerializedName

data class UserRightCosBean(
    @UserRightCosState val id: String? = null,
    val title: String? = "",//标题
    val type: String? = "",
    val total: Long = 0, //总共
    val remain: Long = 0, //剩余
    val end: Long = 0, // 截止
    val hasRight: Boolean = false, //true：有权益，false：无权益
    val trial: Int, //1：试用，0：非试用
    @SerializedName("trialDesc")
    val trial_des: String? = "",
    val resetDay: String? = "" //重置日期

) {
    fun hasRight(): Boolean {
        return hasRight
    }

    /**
     * Only 1 counts as trial; 0 or any other number gives false.
     */
    fun isTrial(): Boolean {
        return trial == 1
    }
}
