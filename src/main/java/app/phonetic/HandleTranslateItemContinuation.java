/*
 * Keeps the local state of PhoneticTranslationRequest.handleTranslateItem across suspension
 * points, such as the chat item, counters and start time, and re-enters that method when resumed.
 */
package app.phonetic;

import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandleTranslateItemContinuation extends ContinuationImpl {
    public int count;
    public int index;
    public TranslateChatItem item;
    public PhoneticTranslationRequest language;
    public int label;
    public long startTime;
    public Object result;
    public final PhoneticTranslationRequest request;
    public int step;

    public HandleTranslateItemContinuation(
            PhoneticTranslationRequest request,
            Continuation continuation
    ) {
        super(continuation);
        this.request = request;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label flags the call as a resumption, so handleTranslateItem restores
        // its state from this object rather than from the null and zero arguments.
        this.label |= Integer.MIN_VALUE;
        return this.request.handleTranslateItem(
                null,
                0,
                0,
                0L,
                0,
                this
        );
    }
}
