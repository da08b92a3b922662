package com.galtavo.entity.login

/**
 * Holds a login token's name, value, login type and timeout, all as strings.
 */
data class TokenBean(
    val tokenName: String,
    val tokenValue: String,
    val loginType: String,
    val tokenTimeout: String,
)
