/*
 * Coroutine body that copies the cached isCabAiNotifyOpen flag into the settings screen's
 * switchCabAi, then shows or hides that switch and switchCabAiDevide together according to the
 * activity's showCabControls field. It runs straight through with no suspension point.
 */
package app.headset.set;

import app.insets.ViewExtensions;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;

public final class CabAiNotifySync extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final HeadsetSetActivity activity;

    public CabAiNotifySync(HeadsetSetActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CabAiNotifySync(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Builds a fresh copy through create and runs it with Unit, so every launch starts from
        // the same captured activity.
        return ((CabAiNotifySync) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);

        boolean cabAiNotifyOpen = ServiceHub.getCacheInterface().isCabAiNotifyOpen();
        activity.getBinding().switchCabAi.setSelectState(cabAiNotifyOpen);

        // The switch and its divider are shown or hidden as a pair, so neither appears without the
        // other.
        if (!activity.showCabControls) {

            ViewExtensions.hideView(activity.getBinding().switchCabAi);
            ViewExtensions.hideView(activity.getBinding().switchCabAiDevide);
        } else {

            ViewExtensions.showView(activity.getBinding().switchCabAi);
            ViewExtensions.showView(activity.getBinding().switchCabAiDevide);
        }

        return kotlin.Unit.INSTANCE;
    }
}
