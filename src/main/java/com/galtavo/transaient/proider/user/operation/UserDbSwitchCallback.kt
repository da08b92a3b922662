/*
 * A single-method callback, usable as a lambda, that UserDaoInterfaceImpl invokes after each
 * database switch.
 */
package com.galtavo.transaient.proider.user.operation

fun interface UserDbSwitchCallback {

    /**
     * 当 用户数据切换的时候 会回调这个方法
     */
    fun userSwitch(userId: String, isVisitor: Boolean)
}
