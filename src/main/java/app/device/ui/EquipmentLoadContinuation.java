/*
 * Holds the continuation state for the activity's suspending requestOtaUpdate. It keeps the state
 * label, the resume value and the locals that must survive a suspension. On resume it calls
 * requestOtaUpdate again with itself as the continuation, so the function can continue from its
 * saved state.
 */
package app.device.ui;

import com.galtavo.entity.devices.HeadsetDeviceInfo;
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EquipmentLoadContinuation extends ContinuationImpl {
    public boolean flag;
    public int label;
    public final EquipmentManagementActivity activity;
    public EquipmentManagementActivity activityRef;
    public HeadsetDeviceInfo deviceInfo;
    public Object result;

    public EquipmentLoadContinuation(EquipmentManagementActivity activity, Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value is stored before re-entry so the resumed function can read it from this
        // object.
        this.result = obj;
        // sign bit marks the state machine as resumed
        this.label |= 0x80000000;
        int defaultCode = EquipmentManagementActivity.DEFAULT_CODE;
        return this.activity.requestOtaUpdate(null, false, this);
    }
}
