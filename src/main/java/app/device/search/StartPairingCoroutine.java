package app.device.search;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import app.reflect.CompatUtils;
import cg.v_2;
import app.utils.a0_2;
import hg.f_2;
import ig.a_2;
import jg.h_2;
import app.beauty.e_2;
import qg.n_2;

/**
 * Shows the fragment's loading dialog with the start-pairing text. SearchNavigateCoroutine calls
 * dismissLoadingDialog before it navigates to the link page.
 */
public final class StartPairingCoroutine extends h_2 implements n_2 {

    public final SearchFragment fragment;

    public StartPairingCoroutine(SearchFragment searchFragment, f_2 continuation) {
        super(2, continuation);
        this.fragment = searchFragment;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new StartPairingCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StartPairingCoroutine) create((a0_2) obj, (f_2) obj2)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        SearchFragment.showLoadingDialog(this.fragment, CompatUtils.getStringRes(R.string.start_pairing_devices_94c980));
        return v_2.a;
    }
}
