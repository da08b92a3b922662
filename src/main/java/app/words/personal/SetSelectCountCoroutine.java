/*
 * Shows the selected-word count on a PersonalWordsActivity from inside a coroutine. invokeSuspend
 * passes the count captured at construction to setSelectCountTv and finishes without suspending.
 */
package app.words.personal;

import com.galtavo.transaient.ui.words.PersonalWordsActivity;

public final class SetSelectCountCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PersonalWordsActivity activity;
    public final int count;

    public SetSelectCountCoroutine(PersonalWordsActivity personalWordsActivity, int count, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = personalWordsActivity;
        this.count = count;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // create ignores its value argument and copies the activity and the count, so each invoke
        // runs a fresh instance with the same inputs.
        return new SetSelectCountCoroutine(this.activity, this.count, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SetSelectCountCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(value);
        // The count is shown as given, so 0 is displayed the same way as any other value.
        this.activity.setSelectCountTv(this.count);
        return kotlin.Unit.INSTANCE;
    }
}
