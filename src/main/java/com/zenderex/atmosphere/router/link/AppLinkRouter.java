/*
 * Handles type 3 requests by launching another installed app. The package name comes from the
 * config, falling back to the link. Each failure case shows its own toast rather than passing the
 * request on. This link sits last in the chain built by RouterController.
 */
package com.zenderex.atmosphere.router.link;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.Utils;
import com.zenderex.atmosphere.router.R;

import toast.ToastManager;

/**
 * @description: 跳转本地应用
 */
public class AppLinkRouter extends AbstractLink {

    public AppLinkRouter() {
        setType(3);
    }

    @Override
    public boolean goRouter(LinkBuilder linkBuilder, IGoResultCallback callback) {
        JumpConfig jumpConfig = linkBuilder.jumpConfig;
        try {
            String appName = "";
            // The package name takes priority; the link is used only when the package name is
            // empty.
            if (!TextUtils.isEmpty(jumpConfig.getPackageName())) {
                appName = jumpConfig.getPackageName();
            } else if (!TextUtils.isEmpty(jumpConfig.getLink())) {
                appName = jumpConfig.getLink();
            }
            if (!TextUtils.isEmpty(appName)) {
                // Checks both that the app is installed and that it has a launch intent before
                // starting it, each with its own toast.
                if (AppUtils.isAppInstalled(appName)) {
                    final Intent launchAppIntent = IntentUtils.getLaunchAppIntent(appName);
                    if (launchAppIntent == null) {
                        ToastManager.get().showToast(Utils.getApp().getString(R.string.router_app_not_found));
                    } else {
                        AppUtils.launchApp(appName);
                    }
                } else {
                    ToastManager.get().showToast(Utils.getApp().getString(R.string.router_app_not_installed));
                }
            } else {
                ToastManager.get().showToast(Utils.getApp().getString(R.string.router_app_name_config_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even after a toast or a caught exception, and never calls the callback.
        return true;
    }

    public void openTargetApp(final String appName) {
        PackageInfo packageInfo = null;
        // Alternative launch path that uses PackageManager directly instead of AppUtils.
        final PackageManager manager = Utils.getApp().getPackageManager();
        try {
            packageInfo = manager.getPackageInfo(appName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            ToastManager.get().showToast(Utils.getApp().getString(R.string.router_app_not_installed));
        } else {//package 是应用的包名 可通过packInfo获取
            Intent intent = manager.getLaunchIntentForPackage(appName);
            if (intent == null) {
                ToastManager.get().showToast(Utils.getApp().getString(R.string.router_app_not_found));
                return;
            }
            // The start uses the application context, which is not an Activity, so a new task is
            // required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
        }
    }
}
