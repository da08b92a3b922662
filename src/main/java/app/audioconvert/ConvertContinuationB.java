/*
 * Resumption state for ConvertManager.convertAndGetPath, with an extra String key slot beside
 * result and label.
 */
package app.audioconvert;

public final class ConvertContinuationB extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;

    public int label;

    public String key;

    public final ConvertManager manager;

    public ConvertContinuationB(ConvertManager convertManager, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.manager = convertManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;

        // Returns the call's value as is, suspend marker included, with no ResultWrapper boxing.
        return this.manager.convertAndGetPath(null, null, this);
    }
}
