/*
 * Routes clicks on the settings screen through the router from ServiceHub, and the action fixed at
 * construction picks the destination. Actions 0 and 1 open the same replace_phone link and differ
 * only in the account_method parameter, phone or email. Any other action opens the log_off link,
 * passed directly as a string.
 */
package app.feedback;

import android.view.View;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.galtavo.transaient.ui.set.SetActivity;
import com.zenderex.atmosphere.router.link.JumpConfig;

import kotlin.jvm.internal.Intrinsics;

public final class SetClickListener implements View.OnClickListener {
    public final int action;
    public final SetActivity activity;

    public SetClickListener(SetActivity setActivity, int action) {
        this.action = action;
        this.activity = setActivity;
    }

    @Override
    public final void onClick(View view) {
        SetActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                int defaultValue = SetActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                RouterInterceptor router = ServiceHub.getRouter();
                // JumpConfig wraps the link so a parameter can be attached before launch, while
                // the default branch needs no parameter and passes the plain string.
                JumpConfig config = new JumpConfig("transaient://com.dalsaria.earphone/replace_phone");
                config.addParameter("account_method", "phone");
                router.startLauncher(activity, config);
                return;
            }
            case 1: {
                int defaultValue = SetActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                RouterInterceptor router = ServiceHub.getRouter();
                JumpConfig config = new JumpConfig("transaient://com.dalsaria.earphone/replace_phone");
                config.addParameter("account_method", "email");
                router.startLauncher(activity, config);
                return;
            }
            // Every value besides 0 and 1, negatives included, goes to log off.
            default: {
                int defaultValue = SetActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ServiceHub.getRouter().startLauncher(activity, "transaient://com.dalsaria.earphone/log_off");
                return;
            }
        }
    }
}
