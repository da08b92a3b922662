/*
 * Keeps the state of PhoneticTranslationRequest.prepareWithApplication across suspension points,
 * including the Application and an index, and calls that method again with itself when resumed.
 */
package app.phonetic;

import android.app.Application;

import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PrepareWithApplicationContinuation extends ContinuationImpl {
    public Application application;
    public int index;
    public int label;
    public Object result;
    public final PhoneticTranslationRequest request;


    public PrepareWithApplicationContinuation(
            PhoneticTranslationRequest phoneticTranslationRequest,
            Continuation continuation
    ) {
        super(continuation);
        this.request = phoneticTranslationRequest;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label tells prepareWithApplication this is a resumption, so it continues
        // from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.request.prepareWithApplication(this);
    }
}
