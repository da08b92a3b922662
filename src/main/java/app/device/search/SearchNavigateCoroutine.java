package app.device.search;

import androidx.fragment.app.FragmentActivity;

import com.galtavo.transaient.ui.device.manager.DevicesManagerActivity;
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import app.devices.DevicesHost;
import cg.v_2;
import app.utils.a0_2;
import hg.f_2;
import ig.a_2;
import jg.h_2;
import app.beauty.e_2;
import qg.n_2;

public final class SearchNavigateCoroutine extends h_2 implements n_2 {
    public final SearchFragment fragment;

    public SearchNavigateCoroutine(SearchFragment searchFragment, f_2 continuation) {
        super(2, continuation);
        this.fragment = searchFragment;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new SearchNavigateCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchNavigateCoroutine) create((a0_2) obj, (f_2) obj2)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        int i = SearchFragment.INITIAL_VALUE;
        SearchFragment searchFragment = this.fragment;
        // The loading dialog is dismissed before the host check, so it closes even when no
        // navigation follows.
        searchFragment.dismissLoadingDialog();
        FragmentActivity activity = searchFragment.getActivity();
        DevicesHost devicesHost = activity instanceof DevicesHost ? (DevicesHost) activity : null;
        // A detached fragment or a host that is not a DevicesHost skips navigation. Any
        // DevicesHost reaching this point must be a DevicesManagerActivity, or the cast fails.
        if (devicesHost != null) {
            ((DevicesManagerActivity) devicesHost).navigateTo("link");
        }
        return v_2.a;
    }
}
