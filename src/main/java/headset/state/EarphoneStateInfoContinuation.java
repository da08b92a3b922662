/*
 * Resume state for EarphoneInfoProvider.getEarphoneStateInfo; invokeSuspend stores the delivered
 * result and re-enters that method on the final owner.
 */
package headset.state;

public final class EarphoneStateInfoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * info and outer are mutable slots kept across suspension.
     */
    public nj.a_2 info;
    public Object result;
    public EarphoneInfoProvider outer;
    public final EarphoneInfoProvider owner;
    public int label;

    public EarphoneStateInfoContinuation(EarphoneInfoProvider owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getEarphoneStateInfo(this);
    }
}
