// Stand-in for TUICore's TUILogin (the conference SDK is not served): keeps the signed-in user of the
// conference engine in this process; a login needs an app id and a user signature.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qcloud.tuicore.interfaces.TUICallback;

public final class TUILogin {
    private static String userId;

    private TUILogin() {
    }

    public static boolean isUserLogined() {
        return userId != null;
    }

    public static String getUserId() {
        return userId;
    }

    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        if (sdkAppId <= 0 || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            callback.onError(-1, "invalid sdkAppId, userId or userSig");
            return;
        }
        TUILogin.userId = userId;
        callback.onSuccess();
    }

    public static void logout(TUICallback callback) {
        userId = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
