/*
 * Holds the suspended state of LanguageSwitchChecker.shouldInterrupt. On resume it stores the
 * result, sets the sign bit of stateBits and calls shouldInterrupt again, passing itself as the
 * continuation.
 */
package app.setting;

public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public LanguageSwitchChecker cached;

    public Object result;
    public final LanguageSwitchChecker owner;
    public int stateBits;

    public SuspendContinuation(LanguageSwitchChecker suspendCheckLanguageChange, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = suspendCheckLanguageChange;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.shouldInterrupt(null, this);
    }
}
