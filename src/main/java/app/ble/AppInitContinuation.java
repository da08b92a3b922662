/*
 * Holds the suspended state of BleConnectManager.checkDevicesIdle, including the application, an
 * iterator and the last result, and re-enters checkDevicesIdle with itself when resumed.
 */
package app.ble;

import android.app.Application;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import java.util.Iterator;

public final class AppInitContinuation extends ContinuationImpl
{
    public Application application;
    public Iterator iterator;
    public Object result;
    public int label;
    public final BleConnectManager owner;

    public AppInitContinuation(BleConnectManager connectManager, Continuation continuation)
    {
        super(continuation);
        this.owner = connectManager;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the sign bit, so the lower bits of label stay as
        // they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.checkDevicesIdle (this);
    }
}
