package app.words.personal;

import app.words.state.EditState;

import com.galtavo.transaient.ui.words.PersonalWordsActivity;

/**
 * This coroutine body passes the captured edit state to the activity's editTvState. create builds
 * a fresh instance with the same activity and state for each continuation.
 */
public final class EditStateCoroutine extends jg.h_2 implements qg.n_2 {
    public final PersonalWordsActivity activity;
    public final EditState state;

    public EditStateCoroutine(PersonalWordsActivity personalWordsActivity, EditState editState, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = personalWordsActivity;
        this.state = editState;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new EditStateCoroutine(this.activity, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EditStateCoroutine) create((fj.a0_2) scope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(value);
        this.activity.editTvState(this.state);
        return cg.v_2.a;
    }
}
