/*
 * Suspension frame for DebugDeviceManagerV2Stub.exitCallTranslateMode_IoAF18A that keeps only the
 * label and the resumed value and re-enters the stub's method on resume.
 */
package com.zenderex.atmosphere.headset;

import results.ResultWrapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import continuations.ContinuationImpl;

public final class ExitCallTranslateModeContinuation extends ContinuationImpl {
    public int labelBits;
    public Object result;
    public final DebugDeviceManagerV2Stub stub;

    public ExitCallTranslateModeContinuation(DebugDeviceManagerV2Stub stub,
        Continuation continuation) {
        super(continuation);
        this.stub = stub;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call for the suspend method's state machine
        this.labelBits |= Integer.MIN_VALUE;
        Object exitCallTranslateMode_IoAF18A = this.stub.exitCallTranslateMode_IoAF18A(this);
        // The marker is returned unchanged while the call is still pending; otherwise the result
        // is boxed in ResultWrapper before it is handed back.
        return exitCallTranslateMode_IoAF18A == CoroutineSingletons.COROUTINE_SUSPENDED
            ? exitCallTranslateMode_IoAF18A
            : new ResultWrapper(exitCallTranslateMode_IoAF18A);
    }
}
