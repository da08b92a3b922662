package com.galtavo.transaient.proider.user.operation

import com.galtavo.entity.user.UserInfo

/**
 * In UserDbInterfaceImpl, init, updateUserBean and insertUserBean each replace the user that
 * requestCurrentUser returns.
 */
interface UserDbInterface {

    /**
     * 获取当前的用户对象
     */
    fun requestCurrentUser(): UserInfo

    /**
     * 初始化 用户数据。
     * @param userId 可能是 userId 也有可能是 游客Id （-1）
     * @param isVisitor 可能是 用户id，也有可能是 游客 Id所以额外传递一个变量，来确认是否是 游客
     */
    fun init(userId: String, isVisitor: Boolean)

    /**
     * 更新用户数据内容
     * @param userBean
     */
    fun updateUserBean(userBean: UserInfo)

    /**
     * 插入用户的信息
     * @param userBean
     */
    fun insertUserBean(userBean: UserInfo)
}
