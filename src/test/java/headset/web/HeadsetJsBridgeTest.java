/*
 * Checks that HeadsetJsBridge.gotoMain, called with an empty JSON object, starts the Activity
 * registered for the main route and finishes the current page. The route is added to TheRouter's
 * map and a pass-through interceptor installed first, and the page is a plain Activity built by
 * Robolectric so its started intents and finishing state can be read.
 */
package headset.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.zenderex.atmosphere.router.interceptor.InterceptrorManger;
import com.zenderex.therouter.TheRouter;
import com.zenderex.therouter.router.RouteItem;
import com.zenderex.therouter.router.RouteMapKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeadsetJsBridgeTest {

    @Test
    public void gotoMainFromThePageOpensMainAndClosesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        TheRouter.init(app);
        RouteMapKt.addRouteItem(new RouteItem("transaient://com.dalsaria.earphone/main", "android.app.Activity", "", ""));
        // Every route passes, so only the route lookup decides where the jump goes.
        InterceptrorManger.INSTANCE.init((routeItem, callback) -> callback.onContinue(routeItem));
        // The bridge gets no reference to this page, yet the intent is read from it and it is
        // expected to finish.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // What the page's JavaScript calls through the "Android" interface.
        new HeadsetJsBridge().gotoMain("{}");

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("android.app.Activity", started.getComponent().getClassName());
        // isFinishing is true once finish has been called on the page.
        assertTrue(page.isFinishing());
    }
}
