/*
 * Keeps the local state of PhoneticTranslationRequest.applyMode across its suspension points. When
 * resumed, invokeSuspend stores the resumed value in result and calls applyMode again with this
 * object.
 */
package app.phonetic;

import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApplyModeContinuation extends ContinuationImpl {
    public PhoneticTranslationRequest target;
    public boolean flagA;
    public boolean flagB;
    public int index;
    public int label;
    public Object result;
    public final PhoneticTranslationRequest request;

    public ApplyModeContinuation(
            PhoneticTranslationRequest phoneticTranslationRequest,
            Continuation continuation
    ) {
        super(continuation);
        this.request = phoneticTranslationRequest;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Under the Kotlin continuation convention, setting the sign bit of label marks this call
        // as a resumption, so applyMode takes its state from this object rather than from the zero
        // and false arguments.
        this.label |= Integer.MIN_VALUE;
        return this.request.applyMode(
                0,
                false,
                false,
                this
        );
    }
}
