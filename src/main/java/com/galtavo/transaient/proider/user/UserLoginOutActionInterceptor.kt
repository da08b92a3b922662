package com.galtavo.transaient.proider.user

import android.content.Context
import app.error.launchDefault
import com.galtavo.transaient.ServiceHub
import com.zenderex.therouter.router.Navigator
import com.zenderex.therouter.router.action.ActionInterceptor
import com.zenderex.therouter.router.interceptor.InterceptorActionCallback

@ActionInterceptor(
    actionName = "transaient://com.dalsaria.earphone/action_login_out"
)
/**
 * Router action interceptor for logout. It may start a server logout, then switches to the visitor
 * and continues the chain.
 */
class UserLoginOutActionInterceptor : com.zenderex.therouter.router.action.interceptor.ActionInterceptor() {
    override fun handle(
        context: Context,
        navigator: Navigator,
        interceptor: InterceptorActionCallback
    ) {
        val from = navigator.extras.getString("from")
        // A missing extra counts as neither value and triggers the background logout. Unlike the
        // top-level switchVisitor, there is no isLogin check here, and "tokenExpire" is not
        // excluded.
        if (from != "logOff"&&from!="replaceOk") {//正常退出需要调用logout接口
            ServiceHub.coroutineScope.launchDefault {
                ServiceHub.http.login().logout()
            }
        }
        ServiceHub.user.switchVisitor()
        interceptor.onContinue(this@UserLoginOutActionInterceptor)
    }
}
