package com.galtavo.transaient.proider.user.dao

import com.galtavo.entity.user.UserInfo

/** The user table as callers see it; Room implements it through UserDao. */
interface UserDaoInterface {
    fun loadAllUsers(): List<UserInfo>
    fun loadUserById(userId: String): UserInfo?
    fun deleteAllUsers()
    fun insertUsers(vararg users: UserInfo)
    fun updateUser(vararg users: UserInfo)
}
