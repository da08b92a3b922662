/*
 * Suspend block behind the re-pair action on the device list screen. It reads the items of the
 * activity's connected and available adapters. When both are empty, it jumps through the router to
 * the devices manager screen and finishes the list activity after the jump. Otherwise it shows a
 * confirmation dialog whose confirm action is a Bluetooth lambda for the same activity. It never
 * suspends.
 */
package app.devicelist;

import kotlin.Unit;

import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.galtavo.transaient.ui.device.list.DeviceListActivity;
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog;
import com.zenderex.atmosphere.router.link.JumpConfig;
import com.zenderex.atmosphere.router.link.LinkBuilder;

import app.reflect.CompatUtils;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import java.util.Collection;

public final class RepairDevicesLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Activity whose adapters are read and which hosts either the router jump or the dialog.
     */
    public final DeviceListActivity activity;

    public RepairDevicesLambda(DeviceListActivity deviceListActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = deviceListActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RepairDevicesLambda(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RepairDevicesLambda) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int i2 = DeviceListActivity.defaultMode;
        Collection items = this.activity.getConnectedAdapter().getItems();
        Intrinsics.checkNotNullExpressionValue(items, "getItems(...)");
        // The route is taken only when both lists are empty; for example, zero connected and three
        // available devices falls through to the dialog below.
        if (items.isEmpty()) {
            Collection items2 = this.activity.getAvailableAdapter().getItems();
            Intrinsics.checkNotNullExpressionValue(items2, "getItems(...)");
            // No devices at all: go straight to the device manager
            if (items2.isEmpty()) {
                RouterInterceptor router = ServiceHub.getRouter();
                // FinishOnRouterBack with id 0 closes this activity once the jump is made, so the
                // empty list screen does not stay open behind the target.
                LinkBuilder builder = LinkBuilder.builder(this.activity).setRouterGoAfterCallback(new FinishOnRouterBack(this.activity, 0));
                JumpConfig config = new JumpConfig("transaient://com.dalsaria.earphone/devices_manager");
                // Adds from=SEARCH to the jump parameters.
                config.addParameter("from", "SEARCH");
                LinkBuilder jumpBuilder = builder.setJumpConfig(config);
                Intrinsics.checkNotNullExpressionValue(jumpBuilder, "setJumpConfig(...)");
                router.startLauncher(jumpBuilder);
                // Returns here so the dialog below is not shown as well.
                return Unit.INSTANCE;
            }
        }
        // Confirming is handled by DeviceListBluetoothLambda with mode 1.
        new DeleteConfirmDialog(this.activity, CompatUtils.getStringRes(R.string.do_you_want_to_re_pair_the_paired_data_will_58febc), CompatUtils.getStringRes(R.string.completed_4cdbed), new DeviceListBluetoothLambda(this.activity, 1)).show();
        return Unit.INSTANCE;
    }
}
