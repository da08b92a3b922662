/*
 * Coalesces TWS state-change requests so that only one TwsStateSyncTask runs at a time. dispatch
 * takes a snapshot of the live device state. When no job is active it launches a new task and
 * records the start time and snapshot. When a job is active it marks a rerun and keeps the highest
 * requested type. The static accessors expose these fields to code outside the class.
 */
package app.tws;

import app.earphone.EarphoneStateSnapshot;
import app.error.RequestHelper;
import app.reflect.CompatUtils;
import com.galtavo.entity.devices.TwsDeviceState;

public final class TwsStateDispatcher {
    /**
     * rerunRequested and maxRequestedType are volatile, so writes from one thread are visible to
     * readers on another.
     */
    public volatile boolean rerunRequested;
    public volatile int maxRequestedType;
    public long lastStartMs;
    /**
     * Snapshot taken when the current job was launched; it starts with every flag false.
     */
    public EarphoneStateSnapshot lastState;
    public long lastCheckMs;
    public long lastNotifyMs;
    public fj.d1_2 job;
    public final BleManagerDeps2 host;

    public TwsStateDispatcher(final BleManagerDeps2 host) {
        super();
        this.host = host;
        this.lastState = new EarphoneStateSnapshot(false, false, false, false, false);
    }

    public static final BleManagerDeps2 getHost(final TwsStateDispatcher twsStateDispatcher) {
        return twsStateDispatcher.host;
    }

    public static final long getLastNotifyMs(final TwsStateDispatcher twsStateDispatcher) {
        return twsStateDispatcher.lastNotifyMs;
    }

    public static final long getLastCheckMs(final TwsStateDispatcher twsStateDispatcher) {
        return twsStateDispatcher.lastCheckMs;
    }

    public static final boolean isRerunRequested(final TwsStateDispatcher twsStateDispatcher) {
        return twsStateDispatcher.rerunRequested;
    }

    public static final int getMaxRequestedType(final TwsStateDispatcher twsStateDispatcher) {
        return twsStateDispatcher.maxRequestedType;
    }

    public static final void clearJob(final TwsStateDispatcher twsStateDispatcher) {
        twsStateDispatcher.job = null;
    }

    public static final void setLastNotifyMs(final TwsStateDispatcher twsStateDispatcher, final long lastNotifyMs) {
        twsStateDispatcher.lastNotifyMs = lastNotifyMs;
    }

    public static final void setLastCheckMs(final TwsStateDispatcher twsStateDispatcher, final long lastCheckMs) {
        twsStateDispatcher.lastCheckMs = lastCheckMs;
    }

    public static final void clearRerunRequested(final TwsStateDispatcher twsStateDispatcher) {
        twsStateDispatcher.rerunRequested = false;
    }

    public static final void resetMaxRequestedType(final TwsStateDispatcher twsStateDispatcher) {
        twsStateDispatcher.maxRequestedType = 0;
    }

    /**
     * A null live state yields a snapshot with every flag false.
     */
    public final void dispatch(final int type) {
        final BleManagerDeps2 host = this.host;
        final TwsDeviceState twsDeviceState = host.liveTws.getValue();
        final boolean btConnected = twsDeviceState != null && twsDeviceState.isBtConnected();
        final boolean earphoneBleConnected = twsDeviceState != null && twsDeviceState.isEarphoneBleConnected();
        final boolean earphoneSppConnected = twsDeviceState != null && twsDeviceState.getEarphoneSppConnected();
        final boolean earphoneReady = twsDeviceState != null && CompatUtils.buildDeviceSnapshot(twsDeviceState, null, 6).earphoneReady;
        final boolean caseBleConnected = twsDeviceState != null && twsDeviceState.isCaseBleConnected();
        final EarphoneStateSnapshot earphoneStateSnapshot = new EarphoneStateSnapshot(btConnected, earphoneBleConnected, earphoneSppConnected, earphoneReady, caseBleConnected);
        final fj.d1_2 job = this.job;
        if (job != null && job.isActive()) {
            this.rerunRequested = true;
            // Keeps the largest type requested while the job runs: a type 2 request followed by a
            // type 1 request leaves 2.
            this.maxRequestedType = Math.max(this.maxRequestedType, type);
            // A change of the case link since the running job started forces that job to be cancelled
            final boolean caseStateChanged = caseBleConnected != this.lastState.caseBleConnected;
            final long lastStartMs = this.lastStartMs;
            final long elapsedMs = System.currentTimeMillis() - lastStartMs;
            // Both conditions are needed: a case-link change within forceRerunMinElapsedMs of the
            // job start only gets the queued log entry, exactly as if nothing had changed.
            if (caseStateChanged && elapsedMs >= host.forceRerunMinElapsedMs) {
                final BleTracer trace = host.trace;
                final TwsDeviceState twsDeviceState2 = host.liveTws.getValue();
                trace.logTraceEvent("notify_tws_state", "pending", "tws", (twsDeviceState2 != null) ? twsDeviceState2.getBtMac() : null, null, null, null, null, new kotlin.Pair[] { new kotlin.Pair("type", type), new kotlin.Pair("reason", "force_rerun_case_state_changed"), new kotlin.Pair("elapsedMs", elapsedMs) });
                final fj.d1_2 job2 = this.job;
                if (job2 != null) {
                    job2.a(null);
                }
            }
            else {
                final BleTracer trace2 = host.trace;
                final TwsDeviceState twsDeviceState3 = host.liveTws.getValue();
                trace2.logTrace("notify_tws_state", "queued", "tws", (twsDeviceState3 != null) ? twsDeviceState3.getBtMac() : null, new kotlin.Pair[] { new kotlin.Pair("type", type), new kotlin.Pair("reason", "job_active") });
            }
        }
        else {
            // The rerun flags are cleared before launch, so a new task starts with no pending
            // rerun.
            this.rerunRequested = false;
            this.maxRequestedType = 0;
            this.lastStartMs = System.currentTimeMillis();
            this.lastState = earphoneStateSnapshot;
            this.job = RequestHelper.launchWithContext(host.scope, fj.j0_2.b, new TwsStateSyncTask(host, this, type, null));
        }
    }
}
