/*
 * Click handler that opens the device-list page through the service hub's router, using the
 * context stored at construction. Each instance keeps a mode, but every branch runs the same null
 * checks and starts the same route.
 */
package app.home.headset;

import android.content.Context;
import android.view.View;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.main.home.view.BleConnectView;

import kotlin.jvm.internal.Intrinsics;

public final class LauncherClickListener implements View.OnClickListener {

    public final int mode;

    public final BleConnectView view;
    /**
     * Context that starts the route. It is fixed at construction and is not the clicked view's
     * context.
     */
    public final Context context;

    public LauncherClickListener(BleConnectView bleConnectView, Context context, int mode) {
        this.mode = mode;
        this.view = bleConnectView;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = this.context;
        BleConnectView bleConnectView = this.view;
        switch (this.mode) {
            case 0:
                int i2 = BleConnectView.DEFAULT_DELAY_MS;
                Intrinsics.checkNotNullParameter(bleConnectView, "this$0");
                // Both captured references must be non-null; a null throws before the router is
                // called.
                Intrinsics.checkNotNullParameter(context, "$context");
                // The route is a fixed deep-link string, started with the stored context.
                ServiceHub.getRouter().startLauncher(context, "transaient://com.dalsaria.earphone/device_list");
                return;
            case 1:
                int i3 = BleConnectView.DEFAULT_DELAY_MS;
                Intrinsics.checkNotNullParameter(bleConnectView, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                ServiceHub.getRouter().startLauncher(context, "transaient://com.dalsaria.earphone/device_list");
                return;
            default:
                int i4 = BleConnectView.DEFAULT_DELAY_MS;
                Intrinsics.checkNotNullParameter(bleConnectView, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                ServiceHub.getRouter().startLauncher(context, "transaient://com.dalsaria.earphone/device_list");
                return;
        }
    }
}
