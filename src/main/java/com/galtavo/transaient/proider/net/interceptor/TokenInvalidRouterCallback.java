/*
 * On onRouterGoAfter it calls finishActivities on
 * ErrorHandlingInterceptor$Companion$handleTokenInvalid$1$1$1 and keeps no state.
 */
package com.galtavo.transaient.proider.net.interceptor;

import com.zenderex.atmosphere.router.link.RouterGoAfterCallback;

public final class TokenInvalidRouterCallback implements RouterGoAfterCallback {

    @Override
    public final void onRouterGoAfter() {
        ErrorHandlingInterceptor$Companion$handleTokenInvalid$1$1$1.finishActivities();
    }
}
