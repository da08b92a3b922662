/*
 * Continuation for LanguageSceneRepository.getSupperLanguageGroups. result keeps the value
 * delivered on resume, and invokeSuspend calls that method again with null and this object, so it
 * continues from label. invokeSuspend never touches the savedOwner field.
 */
package app.language3;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EarphoneStepCContinuation extends ContinuationImpl
{
    public EarphoneStepCContinuation(LanguageSceneRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    public final LanguageSceneRepository owner;
    public Object result;
    public int label;
    public LanguageSceneRepository savedOwner;
    @Override
    public final Object invokeSuspend(Object result) {
        LanguageSceneRepository owner;
        this.result = result;
        // Marks this continuation as resumed so the suspend method reuses it.
        label |= 0x80000000;
        owner = this.owner;
        return owner.getSupperLanguageGroups(null, this);
    }
}
