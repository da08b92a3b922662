/*
 * Saved suspension state for GattConnector.scanForDevice. owner2 is the connector it resumes
 * through, while owner, callback, mac and scanId are saved values. On resume it flags the sign bit
 * of label and re-enters scanForDevice with 0, null and itself.
 */
package app.ble.connect;

public final class ScanContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public fj.p_2 callback;
    public String mac;
    public GattConnector owner;
    public int scanId;
    public Object result;
    public int label;
    public final GattConnector owner2;

    public ScanContinuation(GattConnector owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner2 = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner2.scanForDevice(0, null, this);
    }
}
