/*
 * Continuation for LanguageSceneRepository.getVoiceNameLangs. result keeps the value delivered on
 * resume, and invokeSuspend hands this same object back to that method so it picks up from the
 * step recorded in label.
 */
package app.language3;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EarphoneStepEContinuation extends ContinuationImpl
{
    public EarphoneStepEContinuation(LanguageSceneRepository owner, Continuation completion) {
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
        return owner.getVoiceNameLangs(this);
    }
}
