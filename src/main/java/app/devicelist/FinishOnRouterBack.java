/*
 * Router callback that closes the device list activity once the router has made its jump. The id
 * chosen at construction picks a branch, but both branches call finish on the same activity, so id
 * 0 and any other id end the same way.
 */
package app.devicelist;

import android.app.Activity;

import com.galtavo.transaient.ui.device.list.DeviceListActivity;
import com.zenderex.atmosphere.router.link.RouterGoAfterCallback;

public final class FinishOnRouterBack implements RouterGoAfterCallback {
    public final int id;
    public final DeviceListActivity activity;

    public FinishOnRouterBack(DeviceListActivity deviceListActivity, int id) {
        this.id = id;
        this.activity = deviceListActivity;
    }

    @Override
    public final void onRouterGoAfter() {
        if (this.id == 0) {
            Activity this_startForResultOnRouterBackWithNoCallback = this.activity;
            int i = DeviceListActivity.defaultMode;
            this_startForResultOnRouterBackWithNoCallback.finish();
            // Returns right after finishing, so the second finish call is not reached.
            return;
        }
        Activity this_startForResultOnRouterBack = this.activity;
        int i2 = DeviceListActivity.defaultMode;
        this_startForResultOnRouterBack.finish();
    }
}
