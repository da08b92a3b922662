/*
 * Suspend lambda that copies one device state snapshot into the link fragment's three battery
 * views: case, left and right. It never suspends. create copies the captured owner, fragment and
 * state into a new instance bound to the given continuation, and invoke builds that instance and
 * runs invokeSuspend once. Each view is updated by a BatteryLevelViewUpdater posted to the UI
 * thread, and nothing is updated unless the lifecycle owner is at least STARTED.
 */
package app.device.search;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.databinding.FragmentDevicesManagerLinkBinding;
import com.galtavo.transaient.ui.base.BaseDataBindFragment;
import com.galtavo.transaient.ui.device.manager.fragment.LinkFragment;
import com.galtavo.transaient.ui.main.home.view.BatteryLevelView;
import com.zenderex.atmosphere.headset.bean.DeviceStateInfoCom;

import app.home.headset.BatteryLevelViewUpdater;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

public final class LinkBatteryUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LifecycleOwner lifecycleOwner;

    public final LinkFragment fragment;

    public final DeviceStateInfoCom stateInfo;

    /**
     * Arity 2 matches the two invoke arguments, the scope and the continuation.
     */
    public LinkBatteryUpdateCoroutine(LifecycleOwner lifecycleOwner, LinkFragment linkFragment, DeviceStateInfoCom deviceStateInfoCom, Continuation continuation) {
        super(2, continuation);
        this.lifecycleOwner = lifecycleOwner;
        this.fragment = linkFragment;
        this.stateInfo = deviceStateInfoCom;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LinkBatteryUpdateCoroutine(this.lifecycleOwner, this.fragment, this.stateInfo, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Unit is passed as the first resume result, which throwOnFailure accepts as success.
        return ((LinkBatteryUpdateCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the stored exception if this coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        // Only update the views while the owner is at least STARTED
        boolean isStarted = ((LifecycleRegistry) this.lifecycleOwner.getLifecycle()).getCurrentState().compareTo(androidx.lifecycle.Lifecycle.State.STARTED) >= 0;
        Unit unit = Unit.INSTANCE;
        if (isStarted) {
            int i = LinkFragment.defaultIndex;
            BaseDataBindFragment baseDataBindFragment = this.fragment;
            BatteryLevelView badt__HeadsetBoxLevel = ((FragmentDevicesManagerLinkBinding) baseDataBindFragment.getBinding()).layoutBleConnectQuantityLevel;
            DeviceStateInfoCom deviceStateInfoCom = this.stateInfo;
            boolean isBoxCharging = deviceStateInfoCom.isBoxCharging();
            boolean boxConnected = !deviceStateInfoCom.isBoxDisconnect();
            // Out-of-range levels display as full. Zero, negative values and 255 become 100, while
            // a level such as 57 stays 57. The same rule is used for the left and right earbuds.
            int boxLevel = (deviceStateInfoCom.getBoxLevel() <= 0 || deviceStateInfoCom.getBoxLevel() == 255) ? 100 : deviceStateInfoCom.getBoxLevel();
            badt__HeadsetBoxLevel.getClass();
            // The fourth argument is false for the case and true for both earbuds.
            ThreadUtils.runOnUiThread(new BatteryLevelViewUpdater(isBoxCharging, badt__HeadsetBoxLevel, boxConnected, false, boxLevel));
            BatteryLevelView badt__HeadsetLeftLevel = ((FragmentDevicesManagerLinkBinding) baseDataBindFragment.getBinding()).layoutBleConnectQuantityLeft;
            boolean isLeftCharging = deviceStateInfoCom.isLeftCharging();
            boolean leftConnected = !deviceStateInfoCom.isLeftDisconnect();
            int leftLevel = (deviceStateInfoCom.getLeftLevel() <= 0 || deviceStateInfoCom.getLeftLevel() == 255) ? 100 : deviceStateInfoCom.getLeftLevel();
            badt__HeadsetLeftLevel.getClass();
            ThreadUtils.runOnUiThread(new BatteryLevelViewUpdater(isLeftCharging, badt__HeadsetLeftLevel, leftConnected, true, leftLevel));
            BatteryLevelView badt__HeadsetRightLevel = ((FragmentDevicesManagerLinkBinding) baseDataBindFragment.getBinding()).layoutBleConnectQuantityRight;
            boolean isRightCharging = deviceStateInfoCom.isRightCharging();
            boolean rightConnected = !deviceStateInfoCom.isRightDisconnect();
            int rightLevel = (deviceStateInfoCom.getRightLevel() <= 0 || deviceStateInfoCom.getRightLevel() == 255) ? 100 : deviceStateInfoCom.getRightLevel();
            badt__HeadsetRightLevel.getClass();
            ThreadUtils.runOnUiThread(new BatteryLevelViewUpdater(isRightCharging, badt__HeadsetRightLevel, rightConnected, true, rightLevel));
        }
        // Returns Unit whether or not the views were updated.
        return unit;
    }
}
