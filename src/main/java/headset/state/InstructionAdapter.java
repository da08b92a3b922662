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

/**
 * Maps the callback interface onto InstructionService, using the application context for event
 * registration.
 */
public final class InstructionAdapter implements EarphoneInstructionCallbacks {
    public final InstructionService instructionService;

    public InstructionAdapter() {
        this.instructionService = HeadsetServices.INSTANCE.getInstruction();
    }

    @Override
    public BasePayloadPackInfo getInstructionInfo(IBaseID command) {
        io.reactivex.disposables.c.j(command, "command");
        return instructionService.getInstructionInfo(command);
    }

    @Override
    public void onNotifyDataChanged(BluetoothInstructionResult result) {
        io.reactivex.disposables.c.j(result, "result");
        instructionService.notifyDataChanged(result);
    }

    /**
     * Nothing here ties this observer to a lifecycle; pair it with onRemoveInstructionInfoObserver
     * or it stays registered.
     */
    @Override
    public void onObserveInstructionInfoForever(IBaseID command, Observer observer) {
        io.reactivex.disposables.c.j(command, "command");
        io.reactivex.disposables.c.j(observer, "observer");
        instructionService.observeInstructionInfoForever(command, observer);
    }

    /**
     * Unlike the forever variant, this hands the service a LifecycleOwner along with the observer.
     */
    @Override
    public void onSubscribeInstructionInfos(IBaseID command, LifecycleOwner owner, Observer observer) {
        io.reactivex.disposables.c.j(command, "command");
        io.reactivex.disposables.c.j(owner, "owner");
        io.reactivex.disposables.c.j(observer, "observer");
        instructionService.subscribeInstructionInfos(command, owner, observer);
    }

    @Override
    public void onRegisterEarphoneEvent() {
        // The application context is used, not an activity, so registration is not bound to any
        // screen.
        Application application = Utils.getApp();
        io.reactivex.disposables.c.i(application, "getApp(...)");
        instructionService.registerEvent(application);
    }

    @Override
    public void onUnRegisterEarphoneEvent() {
        Application application = Utils.getApp();
        io.reactivex.disposables.c.i(application, "getApp(...)");
        instructionService.unRegisterEvent(application);
    }

    @Override
    public void onRegisterCabEvent() {
        Application application = Utils.getApp();
        io.reactivex.disposables.c.i(application, "getApp(...)");
        instructionService.registerCabEvent(application);
    }

    @Override
    public void onUnRegisterCabEvent() {
        Application application = Utils.getApp();
        io.reactivex.disposables.c.i(application, "getApp(...)");
        instructionService.unRegisterCabEvent(application);
    }

    @Override
    public void onRemoveInstructionInfoObserver(IBaseID command, Observer observer) {
        io.reactivex.disposables.c.j(command, "command");
        io.reactivex.disposables.c.j(observer, "observer");
        instructionService.removeInstructionInfoObserver(command, observer);
    }
}
