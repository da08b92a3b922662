/*
 * Router action interceptor for login. It reads a UserVm from the "data" extra, switches to that
 * user through ServiceHub.user and continues the chain.
 */
package com.galtavo.transaient.proider.user

import android.content.Context
import com.galtavo.entity.user.UserVm
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.router.UserDataException
import com.zenderex.therouter.router.Navigator
import com.zenderex.therouter.router.action.ActionInterceptor
import com.zenderex.therouter.router.interceptor.InterceptorActionCallback

@ActionInterceptor(
    actionName = "transaient://com.dalsaria.earphone/action_login"
)
class UserLoginActionInterceptor : com.zenderex.therouter.router.action.interceptor.ActionInterceptor() {
    override fun handle(context: Context, navigator: Navigator, interceptor: InterceptorActionCallback) {
        // The safe cast turns a wrong type into null, so both a missing value and a wrong type
        // interrupt with UserDataException.
        val userData = (navigator.extras.getSerializable("data") as? UserVm)
        if(userData == null){
            interceptor.onInterrupt(UserDataException())
            Log.e("AAAAAAAAAAAA","handle: UserLoginActionInterceptor end error")
            return
        }else{
            // Exceptions from the switch are not caught here, so onContinue below is then skipped.
            ServiceHub.user.switchUser(userData)
        }
        interceptor.onContinue(this@UserLoginActionInterceptor)
    }
}
