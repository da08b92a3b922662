package com.galtavo.entity.login

/**
 * Holds a user profile in which only uuid is required. The text fields default to empty, level to
 * 0, hasVip to false and the rights list to null.
 */
data class UserNetBean(
    val uuid: String,
    val avatar: String? = "",
    val level: Int = 0,
    val hasVip: Boolean = false,
    val vipEndTime: String? = "",
    val username: String? = "",
    val mobile: String? = "",
    val email: String? = "",
    val platformCode: String? = "",
    val myRightsCos: List<UserRightCosBean>? = null//user 的权益
)
