/*
 * Applies an EditState to a PersonalWordsActivity from inside a coroutine by calling its
 * editTvState once. There is no suspension point, so a single invokeSuspend call finishes the
 * work.
 */
package app.words.personal;

import app.words.state.EditState;

import com.galtavo.transaient.ui.words.PersonalWordsActivity;

public final class EditStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PersonalWordsActivity activity;
    public final EditState state;

    public EditStateCoroutine(PersonalWordsActivity personalWordsActivity, EditState editState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = personalWordsActivity;
        this.state = editState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The value argument is ignored. Each new instance carries the same activity and state,
        // and invoke relies on this to start a fresh run.
        return new EditStateCoroutine(this.activity, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EditStateCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(value);
        // Uses the state captured at construction, not anything passed to invoke.
        this.activity.editTvState(this.state);
        return kotlin.Unit.INSTANCE;
    }
}
