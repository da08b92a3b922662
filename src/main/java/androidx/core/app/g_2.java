package androidx.core.app;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zenderex.atmosphere.router.link.RouterGoAfterCallback;

import io.noties.markwon.image.ImagesPlugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs after the router's jump to the main screen and closes the screen that asked for it: the
 * activity itself, or the activity of a fragment. The id tells the callers apart (7: the device
 * search's link page, 8: back from the usage introduction, 11: the headset web page). With id 15 it is
 * the markdown view's image set-up: the images of all markdown views load on one shared pool.
 */
public final class g_2 implements RouterGoAfterCallback, ImagesPlugin.ImagesConfigure {
    private static ExecutorService imageLoads;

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

    @Override
    public void configureImages(ImagesPlugin plugin) {
        synchronized (g_2.class) {
            if (imageLoads == null) {
                imageLoads = Executors.newCachedThreadPool();
            }
        }
        plugin.executorService(imageLoads);
    }
}
