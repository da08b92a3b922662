package app.device.search;

import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import cg.v_2;
import app.utils.a0_2;
import hg.f_2;
import ig.a_2;
import jg.h_2;
import app.beauty.e_2;
import qg.n_2;

/**
 * Switches the search fragment back to its searching state. It has no suspension point, so a
 * launch runs it straight through.
 */
public final class SearchPauseCoroutine extends h_2 implements n_2 {

    public final SearchFragment fragment;

    public SearchPauseCoroutine(SearchFragment searchFragment, f_2 continuation) {
        super(2, continuation);
        this.fragment = searchFragment;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new SearchPauseCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchPauseCoroutine) create((a0_2) obj, (f_2) obj2)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        int i = SearchFragment.INITIAL_VALUE;
        this.fragment.showSearchingState();
        return v_2.a;
    }
}
