/*
 * Router callback that, after navigation completes, calls one of two static LoginActivity
 * back-press helpers, picked by tag.
 */
package login;

import com.galtavo.transaient.ui.login.login.LoginActivity;
import com.zenderex.atmosphere.router.link.RouterGoAfterCallback;

/**
 * 路由跳转完成后的回调, 按 tag 分派到 LoginActivity.
 */
public final class LoginRouteCallback implements RouterGoAfterCallback {

    public final int tag;

    public final LoginActivity mActivity;

    public LoginRouteCallback(final LoginActivity activity, final int tag) {
        this.tag = tag;
        this.mActivity = activity;
    }

    @Override
    public final void onRouterGoAfter() {
        // Only 0 selects superOnBackPressed; any other tag, such as 1 or -1, takes
        // superOnBackPressed2.
        switch (tag) {
            case 0:
                LoginActivity.superOnBackPressed(mActivity);
                break;
            default:
                LoginActivity.superOnBackPressed2(mActivity);
                break;
        }
    }
}
