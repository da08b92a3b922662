/*
 * Acts as a recovery callback that logs the causes and stack traces it receives, and sets up
 * global logging. initLogging turns on debug and log switches in several components and then
 * registers outputs. After it runs, the debug flag that throwable reads is true, so exceptions get
 * printed.
 */
package com.galtavo.transaient;

import com.blankj.utilcode.util.LogUtils;
import com.dalsaria.recovery.callback.RecoveryCallback;
import com.galtavo.transaient.ext.AndroidLogOutput;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.zenderex.atmosphere.router.RouterController;

import agreement.AgreementUpdater;
import app.insets.LogPublisher;

public final class AppLogInitializer implements RecoveryCallback {
    public static final AppLogInitializer INSTANCE = new AppLogInitializer();

    @Override
    public final void cause(String cause) {
        // A null cause is logged as an empty string, so the message never reads "null".
        Log.i("BaseManager", "cause: " + (cause != null ? cause : ""));
    }

    @Override
    public final void exception(String className, String method, String fileName, int line) {
    }

    @Override
    public final void stackTrace(String stackTrace) {
        Log.i("BaseManager", "stackTrace: " + (stackTrace != null ? stackTrace : ""));
    }

    @Override
    public final void throwable(Throwable throwable) {
        // Throwables are printed only while the debug flag is set; otherwise they are dropped
        // without output.
        if (ProviderApplicationInfo.INSTANCE.isDebug()) {
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }
    }

    public static final void initLogging(LogPublisher... publishers) {
        ProviderApplicationInfo.INSTANCE.setDebug(true);
        ProviderApplicationInfo.INSTANCE.setOutLog(true);
        RouterController.setDebug(true);
        LogUtils.getConfig().setLogSwitch(true).setConsoleSwitch(true).setStackDeep(10);
        // The Android log output is registered before any caller-supplied publisher, which are
        // then added in the order the varargs give them.
        Log.addOutput(AndroidLogOutput.INSTANCE);
        for (LogPublisher publisher : publishers) {
            Log.addOutput(publisher);
        }
        AgreementUpdater.getInstance().applyOutLogEnabled(true);
        Log.i("InitHelper", "全局日志已开启");
    }
}
