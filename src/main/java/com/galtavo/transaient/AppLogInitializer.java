package com.galtavo.transaient;

import com.blankj.utilcode.util.LogUtils;
import com.dalsaria.recovery.callback.RecoveryCallback;
import com.galtavo.transaient.ext.AndroidLogOutput;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.zenderex.atmosphere.router.RouterController;

import agreement.AgreementUpdater;
import app.insets.LogPublisher;

/**
 * Recovery callback that routes cause and stack text into Log under the "BaseManager" tag.
 */
public final class AppLogInitializer implements RecoveryCallback {
    public static final AppLogInitializer INSTANCE = new AppLogInitializer();

    @Override
    public final void cause(String str) {
        // A null cause is logged as an empty string rather than "null".
        Log.i("BaseManager", "cause: " + (str != null ? str : ""));
    }

    /**
     * Ignored. Only cause, stackTrace and throwable produce output.
     */
    @Override
    public final void exception(String str, String str2, String str3, int i) {
    }

    @Override
    public final void stackTrace(String str) {
        Log.i("BaseManager", "stackTrace: " + (str != null ? str : ""));
    }

    @Override
    public final void throwable(Throwable th) {
        // Prints only in debug builds. initLogging sets debug to true, so after it runs every
        // non-null throwable is printed.
        if (ProviderApplicationInfo.INSTANCE.isDebug()) {
            if (th != null) {
                th.printStackTrace();
            }
        }
    }

    public static final void initLogging(LogPublisher... logPublisherArr) {
        ProviderApplicationInfo.INSTANCE.setDebug(true);
        ProviderApplicationInfo.INSTANCE.setOutLog(true);
        RouterController.setDebug(true);
        LogUtils.getConfig().setLogSwitch(true).setConsoleSwitch(true).setStackDeep(10);
        Log.addOutput(AndroidLogOutput.INSTANCE);
        // Caller publishers are added after the Android output. With no arguments, only the
        // Android output is registered.
        for (LogPublisher addOutput : logPublisherArr) {
            Log.addOutput(addOutput);
        }
        AgreementUpdater.getInstance().applyOutLogEnabled(true);
        Log.i("InitHelper", "全局日志已开启");
    }
}
