/*
 * Suspended state for BleConnectManager.findScanRecord. On resumption it saves the result, sets
 * the sign bit of label and calls findScanRecord with a null argument and itself.
 */
package app.ble;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class DisconnectContinuation extends ContinuationImpl
{
    public Object result;
    public int label;
    public final BleConnectManager owner;

    public DisconnectContinuation(BleConnectManager connectManager,Continuation continuation)
    {
        super(continuation);
        this.owner = connectManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.findScanRecord(null, this);
    }
}
