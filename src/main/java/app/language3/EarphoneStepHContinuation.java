package app.language3;

import hg.f_2;

import jg.c;

/**
 * Resume state for LanguageSceneRepository.getPhoneticTranslationScene. result holds the value the
 * call resumes with.
 */
public final class EarphoneStepHContinuation extends c
{
    public EarphoneStepHContinuation(LanguageSceneRepository owner, f_2 completion) {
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
        // Re-enters getPhoneticTranslationScene with this same object, so it continues from label.
        return owner.getPhoneticTranslationScene(this);
    }
}
