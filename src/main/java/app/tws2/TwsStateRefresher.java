/*
 * Reacts to a TwsStateAction by its ordinal. The first compares a text snapshot of the link state
 * with the last one and dispatches code 0 only on change. The second launches a coroutine on the
 * shared scope. The third clears the snapshot and dispatches the given code, which forces the next
 * snapshot to count as a change.
 */
package app.tws2;

import ble.RefresherLambdas;
import app.tws.TwsStateDispatcher;
import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ServiceHub;
import app.error.RequestHelper;
import kotlin.jvm.functions.Function0;

public final class TwsStateRefresher {
    /**
     * Starts null, so the first snapshot always differs and dispatches, even the empty string
     * produced for a null state.
     */
    public volatile String lastState;
    public final TwsStateDispatcher executor;
    public final PairingHost coordinator;
    public final Function0 twsStateSupplier;

    public TwsStateRefresher(TwsStateDispatcher executor, PairingHost coordinator) {
        this.executor = executor;
        this.coordinator = coordinator;
        this.twsStateSupplier = RefresherLambdas.TWS_STATE;
    }

    public final void handleAction(TwsStateAction action, int i) {
        int ordinal = action.ordinal();
        if (ordinal == 0) {
            TwsDeviceState state = (TwsDeviceState) this.twsStateSupplier.invoke();
            // Only a change of the link snapshot triggers a dispatch.
            String snapshot = String.valueOf(state == null ? "" : state.getBtMac() + "|" + state.getEarphoneBleMac() + "|" + state.getCaseBleMac() + "|" + state.isEarphoneBleTransportConnected() + "|" + state.isCaseBleTransportConnected() + "|" + state.getEarphoneSppConnected() + "|" + state.hasEarphoneIdentity());
            if (kotlin.jvm.internal.Intrinsics.areEqual(snapshot, this.lastState)) {
                return;
            }
            this.lastState = snapshot;
            this.executor.dispatch(0);
            return;
        }
        if (ordinal != 1) {
            // Ordinals beyond 2 fall through here and are ignored.
            if (ordinal != 2) {
                return;
            }
            this.lastState = null;
            this.executor.dispatch(i);
            return;
        }
        RequestHelper.launchDefault(ServiceHub.getCoroutineScope(), new NoteTranslateHolder(this, null));
    }
}
