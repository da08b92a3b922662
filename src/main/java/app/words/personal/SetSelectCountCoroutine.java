package app.words.personal;

import com.galtavo.transaient.ui.words.PersonalWordsActivity;

/**
 * This coroutine body passes the captured count to the activity's setSelectCountTv. The count is
 * fixed when the instance is built and is not read again.
 */
public final class SetSelectCountCoroutine extends jg.h_2 implements qg.n_2 {
    public final PersonalWordsActivity activity;
    public final int count;

    public SetSelectCountCoroutine(PersonalWordsActivity personalWordsActivity, int count, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = personalWordsActivity;
        this.count = count;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new SetSelectCountCoroutine(this.activity, this.count, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SetSelectCountCoroutine) create((fj.a0_2) scope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(value);
        this.activity.setSelectCountTv(this.count);
        return cg.v_2.a;
    }
}
