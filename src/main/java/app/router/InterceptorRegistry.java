/*
 * Binds the login and logout action strings to their interceptors in TheRouter's static registry,
 * with a new interceptor instance for each action.
 */
package app.router;

import android.content.Context;

import com.galtavo.transaient.proider.user.UserLoginActionInterceptor;
import com.galtavo.transaient.proider.user.UserLoginOutActionInterceptor;
import com.zenderex.therouter.TheRouter;
import com.zenderex.therouter.flow.Digraph;

/**
 * Router 拦截器注册
 */
public final class InterceptorRegistry {

    @SuppressWarnings("unused")
    public static void installInterceptors(Context context, Digraph digraph) {
        // Each interceptor handles the action that its @ActionInterceptor names.
        TheRouter.addActionInterceptor("transaient://com.dalsaria.earphone/action_login", new UserLoginActionInterceptor());
        // This action string differs from the login one only by its _out suffix; both must match
        // the strings the app fires.
        TheRouter.addActionInterceptor("transaient://com.dalsaria.earphone/action_login_out", new UserLoginOutActionInterceptor());
    }
}
