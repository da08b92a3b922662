/*
 * Handles clicks on the install-source screen, picking a branch from the action code fixed at
 * construction. Action 0 stores a denial message as the activity's result and closes it. Any other
 * action opens the system page where this package may be allowed to install unknown apps, and the
 * outcome comes back to the activity under its requestCode. If that page cannot be started, the
 * activity instead stores a message asking the user to turn the permission on and closes.
 */
package app.updates;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.reflect.CompatUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.update.InstallSourceActivity;

public final class InstallSourceClickListener implements View.OnClickListener {
    public final int action;
    public final InstallSourceActivity activity;

    public InstallSourceClickListener(InstallSourceActivity installSourceActivity, int action) {
        this.action = action;
        this.activity = installSourceActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        InstallSourceActivity activity = this.activity;
        switch (action) {
            case 0: {
                int flag = InstallSourceActivity.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.result = CompatUtils.getStringRes(R.string.authorization_denied_3cccc4);
                activity.finish();
                return;
            }
            default: {
                int flag = InstallSourceActivity.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                try {
                    // The package: URI scopes the settings page to this app rather than listing
                    // every app.
                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                    Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri);
                    activity.startActivityForResult(intent, activity.requestCode);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.result = CompatUtils.getStringRes(R.string.please_turn_on_unknown_source_permission_in_settings_0d7673);
                    activity.finish();
                    return;
                }
            }
        }
    }
}
