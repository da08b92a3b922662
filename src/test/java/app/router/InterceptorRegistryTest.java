/*
 * Checks that navigating to the login action link through TheRouter, with no user data available,
 * is interrupted with a UserDataException delivered to the navigation callback.
 */
package app.router;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galtavo.transaient.proider.router.UserDataException;
import com.zenderex.therouter.TheRouter;
import com.zenderex.therouter.router.Navigator;
import com.zenderex.therouter.router.interceptor.NavigationCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // App does not build yet
public class InterceptorRegistryTest {
    @Test
    public void loginActionWithoutUserDataIsInterrupted() {
        Application app = RuntimeEnvironment.getApplication();
        // The router is initialised with the Robolectric application before any link is built.
        TheRouter.init(app);
        AtomicReference<Throwable> interrupted = new AtomicReference<>();
        // Only onInterrupt is overridden, and it records the throwable that interrupted the
        // navigation.
        TheRouter.build("transaient://com.dalsaria.earphone/action_login").navigation(app, new NavigationCallback() {
            @Override
            public void onInterrupt(Navigator navigator, Throwable throwable) {
                interrupted.set(throwable);
            }
        });
        // The check runs right after navigation returns, so the interrupt must be delivered
        // synchronously within navigation.
        assertTrue(interrupted.get() instanceof UserDataException);
    }
}
