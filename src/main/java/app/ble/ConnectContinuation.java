/*
 * Suspended state for BleConnectManager.startBleScan, holding an address and a result. Resuming
 * stores the result, sets the sign bit of label and calls startBleScan with null arguments and
 * this continuation.
 */
package app.ble;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ConnectContinuation extends ContinuationImpl
{
    public String address;
    public Object result;
    public int label;
    public final BleConnectManager owner;

    public ConnectContinuation(BleConnectManager connectManager, Continuation continuation)
    {
        super(continuation);
        this.owner = connectManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return BleConnectManager.startBleScan(this.owner, null, null, this);
    }
}
