package androidx.core.app;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zenderex.atmosphere.router.link.RouterGoAfterCallback;

/**
 * Runs after the router's jump to the main screen and closes the screen that asked for it: the
 * activity itself, or the activity of a fragment. The id tells the callers apart (7: the device
 * search's link page, 8: back from the usage introduction, 11: the headset web page).
 */
public final class g_2 implements RouterGoAfterCallback {
    public final Object owner;
    public final int id;

    public g_2(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void onRouterGoAfter() {
        Activity activity = owner instanceof Fragment ? ((Fragment) owner).getActivity()
                : owner instanceof Activity ? (Activity) owner : null;
        if (activity != null) {
            activity.finish();
        }
    }
}
