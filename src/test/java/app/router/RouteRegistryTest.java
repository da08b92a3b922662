/*
 * Checks that RouteRegistry.registerRoutes fills TheRouter's route map so that links resolve to
 * screen class names and carry registered extras. It also checks that links naming the app under
 * other hosts resolve to the same screens.
 */
package app.router;

import static org.junit.Assert.assertEquals;

import com.zenderex.therouter.router.RouteItem;
import com.zenderex.therouter.router.RouteMapKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // App does not build yet
public class RouteRegistryTest {
    @Test
    public void registeredLinksNameTheirScreensAndCarryTheirParams() {
        // Routes are registered before matching, because matchRouteMap only searches registered
        // entries.
        RouteRegistry.registerRoutes();
        RouteItem main = RouteMapKt.matchRouteMap("transaient://com.dalsaria.earphone/main");
        assertEquals("com.galtavo.transaient.ui.main.MainActivity", main.getClassName());
        RouteItem pay = RouteMapKt.matchRouteMap("transaient://com.dalsaria.earphone/pay?from=home");
        assertEquals("com.galtavo.transaient.ui.pay.PayActivity", pay.getClassName());
        // The link only carries from=home, so select_item "0" and no_network "1" come from the
        // registered pay route's extras.
        assertEquals("0", pay.getExtras().getString("select_item"));
        assertEquals("1", pay.getExtras().getString("no_network"));
    }

    @Test
    public void linksThatNameTheAppUnderAnotherHostFindTheSameScreens() {
        // Each test registers the routes itself rather than relying on the other test having done
        // it.
        RouteRegistry.registerRoutes();
        // The router interceptor's pay link and the record window's sign-in link.
        assertEquals("com.galtavo.transaient.ui.pay.PayActivity",
                RouteMapKt.matchRouteMap("transaient://router.example/pay?finishAfterOption=true").getClassName());
        assertEquals("com.galtavo.transaient.ui.login.login.LoginActivity",
                RouteMapKt.matchRouteMap("transaient://app.example/login").getClassName());
    }
}
