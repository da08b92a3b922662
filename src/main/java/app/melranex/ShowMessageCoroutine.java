/*
 * Shows a given text as a toast from a coroutine. The message is fixed at construction, and create
 * copies it into each fresh instance. invoke runs invokeSuspend at once, which checks the resume
 * value and passes the message to showToast.
 */
package app.melranex;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.beauty.ResultKt;
import app.insets.ViewExtensions;

public final class ShowMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed to showToast as is; the code here adds no check for null or empty text.
     */
    public final String message;

    public ShowMessageCoroutine(String str, Continuation continuation) {
        super(2, continuation);
        this.message = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ShowMessageCoroutine(this.message, completion);
    }

    @Override
    public final Object invoke(Object coroutine, Object completion) {
        ShowMessageCoroutine coroutine2 = (ShowMessageCoroutine) create((CoroutineScope) coroutine, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ViewExtensions.showToast(this.message);
        return Unit.INSTANCE;
    }
}
