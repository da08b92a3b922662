package app.language3;

import hg.f_2;

import jg.c;

/**
 * Resume state for LanguageSceneRepository.getSupperLanguageGroups. result holds the value the
 * call resumes with.
 */
public final class EarphoneStepCContinuation extends c
{
    public EarphoneStepCContinuation(LanguageSceneRepository owner, f_2 completion) {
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
        // Re-enters with null for the first argument; the state to continue from is carried here.
        return owner.getSupperLanguageGroups(null, this);
    }
}
