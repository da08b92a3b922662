/*
 * Bridges earphone instruction callbacks to the InstructionService fetched once from
 * HeadsetServices. Command lookups and data-change notices pass straight through. Observers are
 * attached either with no lifecycle or tied to a LifecycleOwner, and removal goes through
 * onRemoveInstructionInfoObserver. The four event methods fetch the Application from
 * Utils.getApp() on each call, and each register method has an unregister counterpart for the same
 * event kind.
 */
package headset.state;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.Utils;
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothInstructionResult;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID;
import com.zenderex.atmosphere.headset.EarphoneInstructionCallbacks;
import com.zenderex.atmosphere.headset.HeadsetServices;
import com.zenderex.atmosphere.headset.server.InstructionService;

public final class InstructionAdapter implements EarphoneInstructionCallbacks {
    public final InstructionService instructionService;

    public InstructionAdapter() {
        this.instructionService = HeadsetServices.INSTANCE.getInstruction();
    }

    @Override
    public BasePayloadPackInfo getInstructionInfo(IBaseID command) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(command, "command");
        return instructionService.getInstructionInfo(command);
    }

    /**
     * result is null-checked and then forwarded unchanged.
     */
    @Override
    public void onNotifyDataChanged(BluetoothInstructionResult result) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
        instructionService.notifyDataChanged(result);
    }

    /**
     * Takes no LifecycleOwner; onRemoveInstructionInfoObserver is the matching removal call,
     * taking the same command and observer.
     */
    @Override
    public void onObserveInstructionInfoForever(IBaseID command, Observer observer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(command, "command");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(observer, "observer");
        instructionService.observeInstructionInfoForever(command, observer);
    }

    /**
     * Unlike the forever variant, the owner is handed to the service along with the observer.
     */
    @Override
    public void onSubscribeInstructionInfos(IBaseID command, LifecycleOwner owner, Observer observer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(command, "command");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "owner");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(observer, "observer");
        instructionService.subscribeInstructionInfos(command, owner, observer);
    }

    @Override
    public void onRegisterEarphoneEvent() {
        // Fetched on every call; a null result from Utils.getApp() throws before the service is
        // called.
        Application application = Utils.getApp();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application, "getApp(...)");
        instructionService.registerEvent(application);
    }

    @Override
    public void onUnRegisterEarphoneEvent() {
        Application application = Utils.getApp();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application, "getApp(...)");
        instructionService.unRegisterEvent(application);
    }

    /**
     * Cab events use registerCabEvent, which is separate from the earphone registration above.
     */
    @Override
    public void onRegisterCabEvent() {
        Application application = Utils.getApp();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application, "getApp(...)");
        instructionService.registerCabEvent(application);
    }

    @Override
    public void onUnRegisterCabEvent() {
        Application application = Utils.getApp();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application, "getApp(...)");
        instructionService.unRegisterCabEvent(application);
    }

    /**
     * Both arguments must be non-null; the pair is forwarded to the service for removal.
     */
    @Override
    public void onRemoveInstructionInfoObserver(IBaseID command, Observer observer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(command, "command");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(observer, "observer");
        instructionService.removeInstructionInfoObserver(command, observer);
    }
}
