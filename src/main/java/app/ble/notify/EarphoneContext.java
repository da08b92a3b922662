/*
 * Holds the shared state for the earphone side in the same shape as CaseContext. The trace,
 * readiness tracker and TwsDeviceState LiveData are injected, while the state mapper and callbacks
 * come from fixed hook constants. EarphoneNotifyCallback reaches it through its owner to read tag,
 * trace, notifyReadiness and onEarphoneReady.
 */
package app.ble.notify;

import androidx.core.app.g_2;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.entity.livedata.UnPeekMutableLiveData;

import app.earphone.NotifyStateTracker;
import hooks.StateMapperHooks;
import hooks.StringHooks;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * 耳机侧 connector / notify 回调 / recovery 共享的宿主上下文。
 */
public final class EarphoneContext {

    public final String tag = "BleManager";

    public final g_2 trace;
    public final NotifyStateTracker notifyReadiness;
    public final UnPeekMutableLiveData<TwsDeviceState> liveTws;
    /**
     * Unlike the case side, every callback here comes from StringHooks, including the disconnect
     * hook.
     */
    public final Function3 earphoneStateMapper;

    public final k_2 onEarphoneDisconnected;
    public final k_2 onEarphoneNotifyReady;
    public final k_2 onEarphoneError;
    public final k_2 onEarphoneSessionStarted;
    public final k_2 onEarphoneReady;


    public EarphoneContext(g_2 trace,
                           NotifyStateTracker notifyReadiness,
                           UnPeekMutableLiveData<TwsDeviceState> liveTws) {
        this.trace = trace;
        this.notifyReadiness = notifyReadiness;
        this.liveTws = liveTws;
        this.earphoneStateMapper = StateMapperHooks.EARPHONE_STATE;
        this.onEarphoneDisconnected = StringHooks.EARPHONE_DISCONNECTED;
        this.onEarphoneNotifyReady = StringHooks.EARPHONE_NOTIFY_READY;
        this.onEarphoneError = StringHooks.EARPHONE_ERROR;
        this.onEarphoneSessionStarted = StringHooks.EARPHONE_SESSION_STARTED;
        this.onEarphoneReady = StringHooks.EARPHONE_READY;
    }
}
