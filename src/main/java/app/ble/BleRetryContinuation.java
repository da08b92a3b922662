/*
 * Carries the suspended state of BleConnectManager.connectFlow: connector, timeout, retry count,
 * request and device. When resumed it stores the result, sets the sign bit of label and re-enters
 * connectFlow with null arguments and this continuation.
 */
package app.ble;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class BleRetryContinuation extends ContinuationImpl
{
    public BleConnectManager connector;
    public long timeout;
    public int retryCount;
    public Object request;
    public Object device;
    public Object result;
    public int label;
    public final BleConnectManager owner;

    public BleRetryContinuation(BleConnectManager connectManager, Continuation continuation)
    {
        super(continuation);
        this.owner = connectManager;
    }


    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
       return BleConnectManager.connectFlow(this.owner, null, 0, null,null, this);
    }
}
