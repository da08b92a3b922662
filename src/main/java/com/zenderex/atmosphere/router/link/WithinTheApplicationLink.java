/*
 * Checks in-app links against the installed app version. The version code is read once at
 * construction, and goRouter blocks only links that need a higher version, showing a toast
 * instead.
 */
package com.zenderex.atmosphere.router.link;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import toast.ToastManager;

/**
 * 在当前应用内部跳转
 */
public class WithinTheApplicationLink extends AbstractLink {

    /**
     * Stays 0 when AppUtils returns no app info; in that case any link asking for a positive
     * version is blocked.
     */
    protected int versionCode;

    public WithinTheApplicationLink() {
        setType(LinkType.KEY_JUMP_TYPE_LIN);
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo();
        if (appInfo != null) {
            versionCode = appInfo.getVersionCode();
        }
    }

    @Override
    public boolean goRouter(LinkBuilder source, IGoResultCallback callback) {
        // A link version of 0 sets no requirement. For example, 120 against an installed 118 shows
        // the toast, while 0 or 118 passes.
        int linkVersionCode = source.jumpConfig.getVersionCode();
        // The link needs a newer app version than the installed one
        if (linkVersionCode != 0 && linkVersionCode > versionCode) {
            ToastManager.get().showToast(Utils.getApp().getString(com.zenderex.atmosphere.router.R.string.router_fail_current_version_not_support));
            // Reports the link as handled after the toast; false is returned when the version
            // check passes.
            return true;
        }
        return false;
    }
}
