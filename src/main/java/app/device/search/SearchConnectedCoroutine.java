package app.device.search;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;

import app.error.RequestHelper;
import app.util.LifecycleScopes;
import cg.v_2;
import app.utils.a0_2;
import hg.f_2;
import ig.a_2;
import jg.h_2;
import app.beauty.e_2;
import qg.n_2;

/**
 * Coroutine body run for one device state. It starts the delayed action only when that state is
 * Bluetooth-connected.
 */
public final class SearchConnectedCoroutine extends h_2 implements n_2 {

    public final TwsDeviceState deviceState;

    public final SearchFragment fragment;

    public SearchConnectedCoroutine(TwsDeviceState deviceState, SearchFragment fragment, f_2 continuation) {
        super(2, continuation);
        this.deviceState = deviceState;
        this.fragment = fragment;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new SearchConnectedCoroutine(this.deviceState, this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchConnectedCoroutine) create((a0_2) obj, (f_2) obj2)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        // A disconnected state ends here with no follow-up. DelayedActionTask is launched in the
        // fragment's lifecycle scope as a separate job, not inside this body.
        if (this.deviceState.isBtConnected()) {
            int i = SearchFragment.INITIAL_VALUE;
            SearchFragment searchFragment = this.fragment;
            searchFragment.getClass();
            RequestHelper.launchDefault(LifecycleScopes.lifecycleScope(searchFragment), new DelayedActionTask(searchFragment, null));
        }
        return v_2.a;
    }
}
