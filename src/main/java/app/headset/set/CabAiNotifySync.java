package app.headset.set;

import app.insets.ViewExtensions;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;

/**
 * Refreshes the cab AI notify switch from the cached setting. It then shows or hides the switch
 * and its tip according to showCabControls.
 */
public final class CabAiNotifySync extends jg.h_2 implements qg.n_2 {

    public final HeadsetSetActivity activity;

    public CabAiNotifySync(HeadsetSetActivity activity, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new CabAiNotifySync(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CabAiNotifySync) create(obj, (hg.f_2) obj2)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.e_2.c0(result);

        boolean cabAiNotifyOpen = ServiceHub.getCacheInterface().isCabAiNotifyOpen();
        // The switch state is written before the visibility decision, so it is updated even while
        // hidden.
        activity.getBinding().cabAiNotifySwitch.setSelectState(cabAiNotifyOpen);

        if (!activity.showCabControls) {

            ViewExtensions.hideView(activity.getBinding().cabAiNotifySwitch);
            ViewExtensions.hideView(activity.getBinding().cabAiNotifyTip);
        } else {

            ViewExtensions.showView(activity.getBinding().cabAiNotifySwitch);
            ViewExtensions.showView(activity.getBinding().cabAiNotifyTip);
        }

        return cg.v_2.a;
    }
}
