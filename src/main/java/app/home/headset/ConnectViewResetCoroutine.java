package app.home.headset;

import com.galtavo.transaient.ui.main.home.view.BleConnectView;

/**
 * Refreshes the connect view, then updates the spatial-audio holder with null and true.
 */
public final class ConnectViewResetCoroutine extends jg.h_2 implements qg.n_2 {
    public final BleConnectView view;

    public ConnectViewResetCoroutine(BleConnectView bleConnectView, hg.f_2 continuation) {
        super(2, continuation);
        this.view = bleConnectView;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new ConnectViewResetCoroutine(this.view, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ConnectViewResetCoroutine connectViewResetCoroutine = (ConnectViewResetCoroutine) create((fj.a0_2) obj, (hg.f_2) obj2);
        cg.v_2 unit = cg.v_2.a;
        // The block runs to completion here without suspending, so Unit is returned directly.
        connectViewResetCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(obj);
        int i = BleConnectView.DEFAULT_DELAY_MS;
        BleConnectView bleConnectView = this.view;
        bleConnectView.refreshConnectView();
        bleConnectView.spatialAudioHolder.update(null, true);
        return cg.v_2.a;
    }
}
