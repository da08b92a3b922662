/*
 * Resumption state for FirmwareUpdateActivity.Companion.updateFirmware: it keeps the host
 * activity, stores the incoming result, sets the label sign bit, then re-enters updateFirmware
 * with itself and returns its value as is.
 */
package app.firmware;

import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity;

public final class FirmwareUpdateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * A mutable activity slot separate from host, not set by the constructor.
     */
    public FirmwareUpdateActivity activity;

    public Object result;

    public int label;

    public final FirmwareUpdateActivity host;

    public FirmwareUpdateContinuation(FirmwareUpdateActivity firmwareUpdateActivity, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.host = firmwareUpdateActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;

        return FirmwareUpdateActivity.Companion.updateFirmware(this.host, null, this);
    }
}
