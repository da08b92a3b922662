/*
 * Checks that RouterController.gotoRouter starts the Activity a registered link maps to, carrying
 * both the route's own params and the link's query, and that an interceptor can stop a route. The
 * test registers two RouteItems in TheRouter's route map, installs one interceptor through
 * InterceptrorManger that interrupts routes whose extras ask for login, then follows one link of
 * each kind and reads Robolectric's record of started activities.
 */
package com.zenderex.atmosphere.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.zenderex.atmosphere.router.error.LoginRequiredException;
import com.zenderex.atmosphere.router.interceptor.InterceptrorManger;
import com.zenderex.atmosphere.router.link.JumpConfig;
import com.zenderex.atmosphere.router.link.LinkBuilder;
import com.zenderex.therouter.TheRouter;
import com.zenderex.therouter.router.RouteItem;
import com.zenderex.therouter.router.RouteMapKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterControllerTest {

    @Test
    public void linkOpensItsScreenWithParamsUnlessAnInterceptorStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Utils and TheRouter are set up with the application before any route is added.
        Utils.init(app);
        TheRouter.init(app);
        // The route maps to the plain Activity class, so Robolectric can record a start with no
        // real screen.
        RouteItem open = new RouteItem("transaient://com.dalsaria.earphone/router_open", "android.app.Activity", "", "");
        // A param kept on the route item, expected later as an intent extra.
        open.addParams("no_network", "1");
        RouteMapKt.addRouteItem(open);
        RouteItem guarded = new RouteItem("transaient://com.dalsaria.earphone/router_guarded", "android.app.Activity", "", "");
        guarded.addParams("login", "1");
        RouteMapKt.addRouteItem(guarded);
        // Like the login interceptor: a route that asks for login stops, the others go on.
        InterceptrorManger.INSTANCE.init((routeItem, callback) -> {
            // The login param of the guarded route shows up in the extras; putting the constant
            // first keeps the compare false when the extra is absent, as for the open route.
            if ("1".equals(routeItem.getExtras().getString("login"))) {
                callback.onInterrupt(new LoginRequiredException());
            } else {
                callback.onContinue(routeItem);
            }
        });

        // The query from=home on the link becomes an extra alongside the route's no_network param.
        RouterController.gotoRouter(app, new JumpConfig("transaient://com.dalsaria.earphone/router_open?from=home"));
        // getNextStartedActivity takes the recorded intent off the queue, so the later null check
        // sees only later starts.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("android.app.Activity", started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("no_network"));
        assertEquals("home", started.getStringExtra("from"));

        // Receives the Throwable passed to the go-interceptor callback.
        AtomicReference<Throwable> stopped = new AtomicReference<>();
        // The LinkBuilder form of the call, with stopped::set as the callback for an interrupted
        // route.
        RouterController.gotoRouter(LinkBuilder.builder(app)
                .setJumpConfig(new JumpConfig("transaient://com.dalsaria.earphone/router_guarded"))
                .setRouterGoInterceptorCallback(stopped::set));
        // No activity was started for the guarded link.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(stopped.get() instanceof LoginRequiredException);
    }
}
