/*
 * Resolves the router from ServiceHub and opens the member agreement route using the clicked
 * view's context.
 */
package app.pay.ui

import android.view.View
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.router.RouterInterceptor

/**
 * 以点击视图的 Context 启动会员协议路由的协程体。
 */
internal suspend fun memberAgreementRouteCoroutine(v: View) {
    val interceptor: RouterInterceptor = ServiceHub.getRouter()
    interceptor.startMemberAgreementRouter(v.context)
}
