/*
 * Reacts to Bluetooth payloads for one SoundEffectBinder, with the type code chosen at
 * construction deciding which payload class it handles: 0 for EQ, 1 for low latency, any other
 * value for spatial audio. A payload of any other class is ignored in each branch. The EQ branch
 * resolves levels through the shared EarphoneEqSnapshotStore and applies them in an
 * ApplyEqCoroutine launched on the presenter owner's lifecycle scope, the latency branch updates
 * the latency view directly, and the spatial audio branch posts a SpatialAudioModeUpdater to the
 * UI thread for each selected item.
 */
package app.home.headset;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.error.RequestHelper;
import app.ble.notify.CoroutineErrorHandler;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneLowLatencyPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneSpatialAudioPackInfo;
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;
import com.zenderex.atmosphere.headset.server.EarphoneEqSnapshotStore;

import java.util.Iterator;
import java.util.List;

import app.lifecycle.LifecycleScopes;

public final class EarphoneStateObserver implements Observer<BasePayloadPackInfo> {

    /**
     * Fixed for the observer's life, so one instance serves only one payload kind; create separate
     * observers for the others.
     */
    public final int type;

    public final SoundEffectBinder presenter;

    public EarphoneStateObserver(SoundEffectBinder presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(BasePayloadPackInfo info) {
        SoundEffectBinder presenter = this.presenter;
        switch (this.type) {
            case 0:
                BasePayloadPackInfo payloadPackInfo = info;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(payloadPackInfo, "it");
                if (payloadPackInfo instanceof EarphoneEqPackInfo) {
                    EarphoneEQEntityInfoVm rawEqLevels = new EarphoneEQEntityInfoVm(
                            ((EarphoneEqPackInfo) payloadPackInfo).getCurrentEarphoneEQInfo());
                    EarphoneEqSnapshotStore eqSnapshotStore = EarphoneEqSnapshotStore.INSTANCE;
                    // The payload's levels are passed through the store before use, so the
                    // coroutine receives the store's resolved result rather than the raw values.
                    EarphoneEQEntityInfoVm resolvedEqLevels = eqSnapshotStore.resolveCurrentEq(rawEqLevels);
                    LifecycleOwner owner = presenter.owner;
                    // With no owner set on the presenter, the EQ update is dropped without a
                    // launch.
                    if (owner != null) {
                        androidx.lifecycle.LifecycleCoroutineScope scope = LifecycleScopes.getLifecycleScope(owner);
                        CoroutineErrorHandler errorHandler = new CoroutineErrorHandler(21);
                        ApplyEqCoroutine applyEqCoroutine = new ApplyEqCoroutine(presenter, resolvedEqLevels);

                        RequestHelper.launchWithContext(scope, errorHandler, applyEqCoroutine);
                    }
                }
                break;
            case 1:
                BasePayloadPackInfo payloadPackInfo1 = info;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(payloadPackInfo1, "it");
                // Any exception while reading the payload or updating the latency view is
                // swallowed, so it never leaves onChanged.
                try {
                    if (payloadPackInfo1 instanceof EarphoneLowLatencyPackInfo) {
                        boolean isOpen = ((EarphoneLowLatencyPackInfo) payloadPackInfo1).isOpen();
                        presenter.latencyView.setLatencyStatus(isOpen);
                    }
                } catch (Exception e) {
                }
                break;
            default:
                BasePayloadPackInfo payloadPackInfo2 = info;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(payloadPackInfo2, "it");
                try {
                    if (payloadPackInfo2 instanceof EarphoneSpatialAudioPackInfo) {
                        List spatialAudioInfos = ((EarphoneSpatialAudioPackInfo) payloadPackInfo2).getSpatialAudioInfos();
                        Iterator it = spatialAudioInfos.iterator();
                        // Each selected item starts its own updater; if two are selected, both run
                        // in order and the later one's icon and cached mode remain.
                        while (it.hasNext()) {
                            SelectionItemInfo selectionItemInfo = (SelectionItemInfo) it.next();
                            if (selectionItemInfo.isSelect()) {
                                int value = selectionItemInfo.getValue();
                                // showTip false keeps this device-driven update silent, so only
                                // the cached mode and the icon change.
                                SpatialAudioModeUpdater modeUpdater = new SpatialAudioModeUpdater(value, presenter, false);
                                ThreadUtils.runOnUiThread(modeUpdater);
                            }
                        }
                    }
                } catch (Exception e2) {
                }
                break;
        }

    }
}
