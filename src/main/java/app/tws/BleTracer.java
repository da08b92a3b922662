/*
 * Writes BLE trace events through BleTraceLogger, choosing error, warning or info level from the
 * status string. It also acts as a TaskHandler that gives a freshly created task a BufferPool
 * callback. kindId and tag together decide how an instance prints itself.
 */
package app.tws;

import android.bluetooth.BluetoothGatt;

import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger;

import java.util.Arrays;

import camera.BufferPool;
import common.NamedValue;
import grammar.GrammarFactory;
import grammar.GrammarSource;
import id.TaskHandler;
import plugin.PluginHost;
import tasks.AbstractResultTask;
import unnamed.StringHelper;

public final class BleTracer implements TaskHandler {

    /**
     * Passed as the first argument of every logger call. The int constructor leaves it null for
     * kindId 2 and empty for every other kind.
     */
    public String tag;
    // Selects the variant; also decides how toString renders the tag.
    public final int kindId;

    /**
     * For example, new BleTracer(2) keeps a null tag, while new BleTracer(4) gets an empty one.
     */
    public BleTracer(int i) {
        this.kindId = i;
        switch (i) {
            case 2:
                break;
            default:
                this.tag = "";
        }
    }

    /**
     * ensureSession runs before anything is written. A non-null error always logs at error level
     * with the throwable, whatever the status. Otherwise "fail" and "error" log at error level,
     * "skip" and "pending" at warning level, and anything else, null included, at info level. For
     * example, status "pending" with no error goes to w.
     */
    public final void logTraceEvent(String stage, String status, String sessionKey, String sessionLabel, BluetoothGatt gatt, String detail, Integer code, Throwable error, NamedValue... extras) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stage, "stage");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(extras, "extras");
        BleTraceLogger.INSTANCE.ensureSession(stage, sessionKey, sessionLabel);
        if (error != null) {
            BleTraceLogger.INSTANCE.e(this.tag, stage, status, sessionKey, sessionLabel, gatt, detail, code, error, Arrays.copyOf(extras, extras.length));
            return;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(status, "fail") || kotlin.jvm.internal.Intrinsics.areEqual(status, "error")) {
            BleTraceLogger.INSTANCE.e(this.tag, stage, status, sessionKey, sessionLabel, gatt, detail, code, null, Arrays.copyOf(extras, extras.length));
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(status, "skip") || kotlin.jvm.internal.Intrinsics.areEqual(status, "pending")) {
            BleTraceLogger.INSTANCE.w(this.tag, stage, status, sessionKey, sessionLabel, gatt, detail, code, null, Arrays.copyOf(extras, extras.length));
        } else {
            BleTraceLogger.INSTANCE.i(this.tag, stage, status, sessionKey, sessionLabel, gatt, detail, code, null, Arrays.copyOf(extras, extras.length));
        }
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    /**
     * Builds a task from source through PluginHost(26), casts it to AbstractResultTask and
     * registers a BufferPool holding this handler and grammarFactory as its callback. A task of
     * any other type makes the cast throw ClassCastException.
     */
    @Override
    public final void execute(GrammarSource source, GrammarFactory grammarFactory) {
        ((AbstractResultTask) new PluginHost(26).createTask(source)).setCallback(new BufferPool(3, this, grammarFactory));
    }

    /**
     * Kinds 2 and 3 return the bare tag, which is null for an int-built kind 2. Kind 4 passes the
     * tag to StringHelper.appendAndClose with a "<" builder and '>'. Any other kind uses Object's
     * default text.
     */
    @Override
    public final String toString() {
        switch (this.kindId) {
            case 2:
                return this.tag;
            case 3:
                return this.tag;
            case 4:
                return StringHelper.appendAndClose(new StringBuilder("<"), this.tag, '>');
            default:
                return super.toString();
        }
    }

    public BleTracer(String tag, int i) {
        this.kindId = i;
        this.tag = tag;
    }

    /**
     * Passes no gatt, detail, code or error, so the log level depends on status alone.
     */
    public final void logTrace(String stage, String status, String sessionKey, String sessionLabel, NamedValue... extras) {
        logTraceEvent(stage, status, sessionKey, sessionLabel, null, null, null, null, Arrays.copyOf(extras, extras.length));
    }
}
