/*
 * Keeps the state of PhoneticTranslationRequest.runLocked across suspension points: its delay,
 * flag, count, key, block and the nj.a_2 field. This lets invokeSuspend hand control back to
 * runLocked.
 */
package app.phonetic;

import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class RunLockedContinuation extends ContinuationImpl {
    public long delay;
    public boolean flag;
    public int count;
    public nj.a_2 mutex;
    public Object key;
    public Function1 block;
    public int label;
    public Object result;
    public final PhoneticTranslationRequest request;

    public RunLockedContinuation(
            PhoneticTranslationRequest phoneticTranslationRequest,
            Continuation continuation
    ) {
        super(continuation);
        this.request = phoneticTranslationRequest;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // With the sign bit set in label, runLocked treats the call as a resumption and reads its
        // state from this object, not from the zero, false and null arguments.
        return this.request.runLocked(
                0,
                0L,
                false,
                null,
                this
        );
    }
}
