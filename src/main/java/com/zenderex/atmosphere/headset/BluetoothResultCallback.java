/*
 * Adapter handed as an XFunc1 to callback-style Bluetooth APIs, so that a single operation result
 * can resume a waiting coroutine.
 */
package com.zenderex.atmosphere.headset;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import com.dalsaria.aw01.base.util.xfun.XFunc1;
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult;
import kotlin.jvm.internal.Intrinsics;

/**
 * 把 [BluetoothOperateResult] 回调交给协程：协程仍活跃时以结果恢复。
 */
public final class BluetoothResultCallback implements XFunc1 {
    /**
     * Held as the interface type, while the constructor accepts only the implementation class.
     */
    public final CancellableContinuation continuation;

    public BluetoothResultCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void call(Object obj) {
        // A non-BluetoothOperateResult argument throws ClassCastException here, and a null one
        // fails the non-null check on the next line.
        BluetoothOperateResult bluetoothOperateResult = (BluetoothOperateResult) obj;
        Intrinsics.checkNotNullParameter(bluetoothOperateResult, "r");
        CancellableContinuation continuation = this.continuation;
        // Skipping an inactive continuation avoids resuming one that was cancelled or already
        // completed; a result that arrives late is dropped.
        if (continuation.isActive()) {
            continuation.resumeWith(bluetoothOperateResult);
        }
    }
}
