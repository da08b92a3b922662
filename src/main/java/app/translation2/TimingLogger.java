/*
 * Logs how long a startup step took, measured from a start time on the elapsed-realtime clock. The
 * line goes both to the app log and through writeDayLog.
 */
package app.translation2;

import android.os.SystemClock;

import devlog.ChatCancelFlag;
import com.galtavo.transaient.ext.Log;

public final class TimingLogger {
    public static void logTiming(final String step, final long startMs, final String extra) {
        // startMs must come from SystemClock.elapsedRealtime. For example, start 1000 and now 1120
        // with extra "x=1" log "[entryTiming] step=init costMs=120 x=1". A null extra throws at
        // length().
        final long costMs = SystemClock.elapsedRealtime() - startMs;
        String suffix;
        if (extra.length() > 0) {
            suffix = " ".concat(extra);
        }
        else {
            suffix = "";
        }
        final StringBuilder sb = new StringBuilder("[entryTiming] step=");
        sb.append(step);
        sb.append(" costMs=");
        sb.append(costMs);
        sb.append(suffix);
        Log.i("AudioVideoTranslation", sb.toString());
        final StringBuilder sb2 = new StringBuilder("step=");
        sb2.append(step);
        sb2.append(" costMs=");
        sb2.append(costMs);
        sb2.append(suffix);
        ChatCancelFlag.INSTANCE.writeDayLog("yspfy", "timing", sb2.toString());
    }

    public static void logTiming(final TimingLogger timingLogger, final String step, final long startMs) {
        // getClass() throws NullPointerException on a null logger; otherwise the instance is not
        // used.
        timingLogger.getClass();
        logTiming(step, startMs, "");
    }
}
