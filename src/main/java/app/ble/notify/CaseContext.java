/*
 * Bundles what CaseConnector needs from its host. The trace target, the notification readiness
 * tracker and the shared TwsDeviceState LiveData come from the constructor. The state mapper and
 * every callback are fixed to static hook constants, so two instances differ only in those three
 * arguments.
 */
package app.ble.notify;

import androidx.core.app.g_2;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.entity.livedata.UnPeekMutableLiveData;

import app.earphone.NotifyStateTracker;
import hooks.NoArgHooks;
import hooks.StateMapperHooks;
import hooks.StringHooks;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * CaseConnector 使用的宿主上下文：提供 trace / readiness / LiveData / 状态映射器 / 回调。
 */
public final class CaseContext {

    /** 日志 tag */
    public final String tag = "BleManager";

    public final g_2 trace;
    public final NotifyStateTracker notifyReadiness;
    public final UnPeekMutableLiveData<TwsDeviceState> liveTws;
    public final Function3 caseStateMapper;

    public final Function0 onCaseDisconnected;
    public final k_2 onCaseNotifyReady;
    public final k_2 onCaseError;
    public final k_2 onCaseRetry;
    public final k_2 onBleConnected;
    public final k_2 onSessionStarted;

    public CaseContext(g_2 trace,
                       NotifyStateTracker notifyReadiness,
                       UnPeekMutableLiveData<TwsDeviceState> liveTws) {
        this.trace = trace;
        this.notifyReadiness = notifyReadiness;
        this.liveTws = liveTws;
        // Hook fields are assigned from static constants, not parameters, so swapping a callback
        // means changing the hook class rather than the caller.
        this.caseStateMapper = StateMapperHooks.CASE_STATE;
        this.onCaseDisconnected = NoArgHooks.CASE_DISCONNECTED;
        this.onCaseNotifyReady = StringHooks.CASE_NOTIFY_READY;
        this.onCaseError = StringHooks.CASE_ERROR;
        this.onCaseRetry = StringHooks.CASE_RETRY;
        this.onBleConnected = StringHooks.CASE_BLE_CONNECTED;
        this.onSessionStarted = StringHooks.CASE_SESSION_STARTED;
    }
}
