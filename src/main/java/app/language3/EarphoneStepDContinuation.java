package app.language3;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for LanguageSceneRepository.getWelnoVelScene. result holds the value the
 * call resumes with.
 */
public final class EarphoneStepDContinuation extends ContinuationImpl
{
    public EarphoneStepDContinuation(LanguageSceneRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    public final LanguageSceneRepository owner;
    public Object result;
    public int label;
    @Override
    public final Object invokeSuspend(Object result) {
        LanguageSceneRepository owner;
        this.result = result;
        // Marks this continuation as resumed so the suspend method reuses it.
        label |= 0x80000000;
        owner = this.owner;
        // Re-enters getWelnoVelScene with this same object, so it continues from label.
        return owner.getWelnoVelScene(this);
    }
}
