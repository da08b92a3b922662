/*
 * Continuation passed to owner.runProcess. On resume, invokeSuspend stores the incoming value in
 * result, sets the top bit of resultFlags and calls runProcess again with null arguments, passing
 * this object as its continuation.
 */
package app.loader;

import kotlin.coroutines.Continuation;
import coroutines.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.io.BufferedReader;

public final class SuspendContinuation extends ContinuationImpl {

    public SuccessPageState service;
    public BufferedReader stdout;
    public BufferedReader stderr;
    public String command;
    public Function0 inputBuffer;
    public Function0 outputBuffer;
    public Function2 stream;
    public Process process;
    public int state;
    public final SuccessPageState owner;
    public Object result;
    public int resultFlags;


    public SuspendContinuation(SuccessPageState service, Continuation continuation) {
        super(continuation);
        this.owner = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE sets only the sign bit and leaves the lower bits of resultFlags as
        // they were.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.owner.runProcess(null, null, null, null, this);
    }
}
