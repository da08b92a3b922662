/*
 * Configures Recovery as the app does and hands its default uncaught-exception handler a crash
 * whose cause is another exception. The test then checks the callback order: crash site,
 * throwable, root cause, stack trace, and finally the handler that was installed before. It also
 * checks that the welcome activity is started with the task cleared, and it puts the JVM's default
 * handler back afterwards.
 */
package com.dalsaria.recovery.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.dalsaria.recovery.callback.RecoveryCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // App does not build yet
public class RecoveryTest {
    @Test
    public void aCrashIsReportedWithItsRootCauseAndTheLauncherOpensAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        // Kept so the finally block can restore it; otherwise later tests in this JVM would
        // inherit Recovery's handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A recording handler set before init, so the test can see Recovery pass the crash on to
        // the handler it found.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> seen.add("previous handler"));
        try {
            // A fresh process: tests that ran App.onCreate before this one in the same JVM have set it up already.
            java.lang.reflect.Field installedIn = Recovery.class.getDeclaredField("context");
            installedIn.setAccessible(true);
            installedIn.set(Recovery.getInstance(), null);
            // Configured as App.onCreate configures it.
            Recovery.getInstance().debug(true).recoverInBackground(false).recoverEnabled(true)
                    .silent(false, 1)
                    .callback(new RecoveryCallback() {
                        @Override
                        public void exception(String className, String method, String fileName, int line) {
                            // The crash site is where the exception was created, so the assertion
                            // below expects this very test method.
                            seen.add("at " + className + "." + method);
                        }

                        @Override
                        public void throwable(Throwable throwable) {
                            seen.add("throwable " + throwable.getMessage());
                        }

                        @Override
                        public void cause(String cause) {
                            // The assertion expects the toString of the nested
                            // IllegalArgumentException, not of the outer exception.
                            seen.add("cause " + cause);
                        }

                        @Override
                        public void stackTrace(String stackTrace) {
                            // Only whether the trace starts with the outer exception's toString is
                            // recorded, so the check does not depend on frame line numbers.
                            seen.add("trace " + stackTrace.startsWith("java.lang.IllegalStateException: outer"));
                        }
                    })
                    .init(app);

            // The handler is called directly rather than through a throw, so the test thread keeps
            // running to its assertions.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("outer", new IllegalArgumentException("root")));

            assertEquals("at " + RecoveryTest.class.getName() + ".aCrashIsReportedWithItsRootCauseAndTheLauncherOpensAgain",
                    seen.get(0));
            assertEquals("throwable outer", seen.get(1));
            assertEquals("cause java.lang.IllegalArgumentException: root", seen.get(2));
            assertEquals("trace true", seen.get(3));
            assertEquals("previous handler", seen.get(4));
            // Robolectric records the activities started on the application; the next one is the
            // restart.
            Intent restart = shadowOf(app).getNextStartedActivity();
            assertNotNull(restart);
            assertEquals("com.galtavo.transaient.ui.welcome.WelcomeActivity", restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
