/*
 * Wraps a UserInfo in the VM base type and adds login-context values: an int origin code, the app
 * the login came from, and a notification-refresh flag. Only the origin code and the login app
 * appear in toString.
 */
package com.galtavo.entity.user;

import androidx.annotation.NonNull;

import com.galtavo.entity.VM;

import unnamed.StringHelper;

public class UserVm extends VM<UserInfo> {

    private int from;
    private String loginFromApp;
    /**
     * Starts true, so a notification refresh is requested unless a caller turns it off.
     */
    private boolean refreshNotification = true;

    public UserVm(@NonNull UserInfo data) {
        super(data);
    }

    public int getFrom() {
        return from;
    }

    public String getLoginFromApp() {
        return loginFromApp;
    }

    public boolean isRefreshNotification() {
        return refreshNotification;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setLoginFromApp(String loginFromApp) {
        this.loginFromApp = loginFromApp;
    }

    public void setRefreshNotification(boolean refreshNotification) {
        this.refreshNotification = refreshNotification;
    }

    @Override
    public String toString() {
        return StringHelper.appendStrings(new StringBuilder("UserVm{from=").append(from).append(", loginFromApp='"), loginFromApp, "'}");
    }
}
