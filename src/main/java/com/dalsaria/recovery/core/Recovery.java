/*
 * Installs a process-wide handler for uncaught exceptions. The handler reports each crash to a
 * RecoveryCallback. When recovery is on and not silent, it relaunches the app's launcher activity,
 * then hands the crash to the handler that was installed before it. The singleton is configured
 * through chained setters before init. init keeps the application context and the previous default
 * handler, and only the first call takes effect. Any failure inside report or restart is logged,
 * so the previous handler is still reached.
 */
package com.dalsaria.recovery.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalsaria.recovery.callback.RecoveryCallback;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash recovery: an uncaught exception is reported to the callback (where it was thrown, the
 * throwable, its cause and stack trace); with recovery enabled and not silent, the app's launcher
 * screen is started again before the previous handler ends the process.
 */
public final class Recovery {
    private static final String TAG = "Recovery";
    /**
     * Single eager instance; each setter returns it so configuration can be chained before init.
     */
    private static final Recovery INSTANCE = new Recovery();

    private boolean debug;
    private boolean recoverInBackground;
    /**
     * Recovery starts enabled, while debug, background recovery and silent all start false.
     */
    private boolean recoverEnabled = true;
    private boolean silent;
    private int silentMode;
    private RecoveryCallback callback;
    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    private Recovery() {
    }

    public static Recovery getInstance() {
        return INSTANCE;
    }

    public Recovery debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Recovery recoverInBackground(boolean recoverInBackground) {
        this.recoverInBackground = recoverInBackground;
        return this;
    }

    public Recovery recoverEnabled(boolean recoverEnabled) {
        this.recoverEnabled = recoverEnabled;
        return this;
    }

    /**
     * When silent is true, uncaught skips the relaunch even if recovery is enabled.
     */
    public Recovery silent(boolean silent, int mode) {
        this.silent = silent;
        this.silentMode = mode;
        return this;
    }

    public Recovery callback(RecoveryCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The stored context doubles as an init guard: a second call returns early, so the handler
     * saved as previous never becomes this object's own handler.
     */
    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        // The application context is kept so that the handler does not hold on to an activity.
        this.context = context.getApplicationContext();
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this::uncaught);
    }

    /**
     * The previous handler runs after the try block even when report or restart throws, so the
     * crash still reaches the handling installed before this one.
     */
    private void uncaught(Thread thread, Throwable throwable) {
        try {
            report(throwable);
            if (recoverEnabled && !silent) {
                restart();
            }
        } catch (Throwable t) {
            Log.e(TAG, "recovery failed", t);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private void report(Throwable throwable) {
        if (debug) {
            Log.e(TAG, "uncaught exception", throwable);
        }
        if (callback == null) {
            return;
        }
        Throwable root = throwable;
        // Walks down to the innermost cause, stopping at a throwable that names itself as its
        // cause; a RuntimeException wrapping an IOException yields the IOException.
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        StackTraceElement[] trace = root.getStackTrace();
        // An empty trace skips only the exception() call; the throwable, cause and stack trace
        // callbacks still run.
        if (trace.length > 0) {
            StackTraceElement top = trace[0];
            callback.exception(top.getClassName(), top.getMethodName(), top.getFileName(), top.getLineNumber());
        }
        callback.throwable(throwable);
        // String.valueOf gives the root's toString, which is its class name and message.
        callback.cause(String.valueOf(root));
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        callback.stackTrace(writer.toString());
    }

    private void restart() {
        // Returns null when the package has no launcher activity, and then nothing is restarted.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK drops
        // the task's existing activities so the launcher screen starts fresh.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launch);
    }
}
