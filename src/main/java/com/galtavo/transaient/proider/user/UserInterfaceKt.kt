/*
 * Top-level helpers over ServiceHub.user. switchUser turns any exception into a new
 * UserDataException passed to onError, and runs action only on success. switchVisitor acts only
 * for a logged-in user.
 */
package com.galtavo.transaient.proider.user

import app.error.launchDefault
import com.galtavo.entity.user.UserVm
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.router.UserDataException

fun switchUser(user: UserVm, action: (() -> Unit)?=null,onError:((UserDataException)->Unit)? = null) {
    Log.e("GlobalEvent","switchUser user=" +user)
    try {
        ServiceHub.user.switchUser(user)
    } catch (e: Exception) {
        Log.e("GlobalEvent", "switchUser failed user=" + user + " error=" + e.stackTraceToString())
        onError?.invoke(UserDataException())
        return
    }
    action?.invoke()
}

/**
 *
 * 切换游客
 */
fun switchVisitor(from: String = "") {
    Log.e("检查user", "switchVisitor from=$from")
    val user = ServiceHub.user.currentUser
    if(user.isLogin){
        // The logout request is launched and not awaited, so the local switch happens at once. The
        // default empty from triggers it.
        if (from != "logOff"&&from!="replaceOk"&&from!="tokenExpire") {//正常退出需要调用logout接口
            ServiceHub.coroutineScope.launchDefault {
                ServiceHub.http.login().logout()
            }
        }
        ServiceHub.user.switchVisitor()
    }



}
