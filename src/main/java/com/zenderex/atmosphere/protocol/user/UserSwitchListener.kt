/*
 * Callback contract that receives the new user's id when the current user switches.
 */
package com.zenderex.atmosphere.protocol.user

/**
 * 当用户发生切换
 */
interface UserSwitchListener {
    fun onSwitchUser(userId: String)
}
