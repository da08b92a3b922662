/*
 * Collects adaptation states into the connect view, one emit per state. Each emit sets the
 * mode-name text, content description and colour from the config and the connection state. It then
 * compares the colour scheme id and firmware version code with the values the view kept from the
 * previous emit. A changed id reloads device info and, when connected, restarts the earphone
 * animation from CLOSE_ALL_IN; a changed version reruns the activation check. Finally it stores
 * the new values and pushes any non-blank MAC to the view.
 */
package app.home.headset;

import android.widget.TextView;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.databinding.LayoutBleConnectViewBinding;
import com.galtavo.transaient.ui.main.home.bean.EarphoneState;
import com.galtavo.transaient.ui.main.home.view.BleConnectView;
import com.zenderex.atmosphere.skin.R;

import app.device.adaptation.AdaptationConfig;
import app.device.adaptation.AdaptationState;
import app.insets.ResourceDisplayKt;
import kotlin.jvm.internal.Intrinsics;
import text.regex.StringUtils2;

public final class BleConnectStateCollector implements ij.k_2 {
    public final BleConnectView view;

    public BleConnectStateCollector(BleConnectView bleConnectView) {
        this.view = bleConnectView;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        // The cast assumes the collected flow emits only AdaptationState; any other value throws
        // ClassCastException.
        AdaptationState adaptationState = (AdaptationState) obj;
        AdaptationConfig adaptationConfig = adaptationState.config;
        TwsDeviceState state = adaptationState.twsState;
        String imageName = adaptationConfig.getImageName(state);
        BleConnectView bleConnectView = view;
        bleConnectView.binding.mTcvModeName.setText(imageName);
        LayoutBleConnectViewBinding binding = bleConnectView.binding;
        binding.mTcvModeName.setContentDescription(imageName);
        boolean connected = BleConnectView.isConnectedOrReady();
        String mac = null;
        TextView modeName = binding.mTcvModeName;
        if (connected) {
            modeName.setTextColor(ResourceDisplayKt.getColor(R.color.colortextprimary, null));
        } else {
            modeName.setTextColor(ResourceDisplayKt.getColor(R.color.colorquaternary, null));
        }
        String str = adaptationState.colorScheme.id;
        String pendingMac = bleConnectView.pendingMac;
        // pendingMac is null before the first emit, so the first state only records its id. For
        // example, stored "a" and new "b" reloads device info, while "a" and "a" does not.
        if (pendingMac != null && !Intrinsics.areEqual(pendingMac, str)) {
            bleConnectView.loadDeviceInfo();
            if (BleConnectView.isConnectedOrReady()) {
                EarphonePagAnimator earphonePagAnimator = bleConnectView.connectAnimator;
                // Clearing the queue and forcing IDLE first makes CLOSE_ALL_IN the next animation,
                // instead of one waiting behind entries already queued.
                earphonePagAnimator.queue.clear();
                earphonePagAnimator.currentState = EarphoneState.IDLE;
                earphonePagAnimator.enqueue(EarphoneState.CLOSE_ALL_IN);
            }
        }
        bleConnectView.pendingMac = str;
        Integer num = bleConnectView.pendingValue;
        int i = adaptationState.firmwareVersionCode;
        // The same first-emit rule applies: a null stored value skips the check. Stored 10 and new
        // 11 calls check(); 11 and 11 does not.
        if (num != null && num.intValue() != i) {
            bleConnectView.wallpaperController.check();
        }
        bleConnectView.pendingValue = new Integer(i);
        // twsState may be null. In that case, or when the MAC is null or blank, the view's MAC is
        // left as it was.
        if (state != null) {
            String btMac = state.getBtMac();
            if (btMac != null) {
                if (!StringUtils2.isBlank(btMac)) {
                    mac = btMac;
                }
                if (mac != null) {
                    bleConnectView.updateBtMac(mac);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
