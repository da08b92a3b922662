/*
 * Carries one flag, foreign, from an IP check, defaulting to false.
 */
package com.galtavo.entity.login

data class IpCheckBean(
    val foreign: Boolean = false,
)
