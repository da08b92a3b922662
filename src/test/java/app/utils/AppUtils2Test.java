/*
 * Checks AppUtils2's app language handling: choosing a locale applies it to the application's
 * configuration and reports a change, choosing it again reports none, and resetting returns to the
 * system locale.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // App does not build yet
public class AppUtils2Test {
    @Test
    public void appLanguageIsSavedAppliedAndResetToTheSystemOne() {
        Application app = RuntimeEnvironment.getApplication();
        // AppUtils2 is used through its single INSTANCE, and it is given the application first.
        AppUtils2 utils = AppUtils2.INSTANCE;
        utils.setApplication(app);
        Locale system = utils.getSystemLocale(app);
        // The chosen locale always differs from the system one: if the system is Japan, Germany is
        // used, otherwise Japan.
        Locale chosen = system.equals(Locale.JAPAN) ? Locale.GERMANY : Locale.JAPAN;

        // setAppLocale returns true when it changes the locale, and the configuration's first
        // locale becomes the chosen one.
        assertTrue(utils.setAppLocale(app, chosen));
        assertEquals(chosen, app.getResources().getConfiguration().getLocales().get(0));
        assertEquals(chosen, utils.getCurrentLocale(app));
        // Choosing the language already in use changes nothing.
        assertFalse(utils.setAppLocale(app, chosen));

        // resetLocale reports a change here, since the chosen locale was still applied, and puts
        // the system locale back as the first locale.
        assertTrue(utils.resetLocale(app));
        assertEquals(system, app.getResources().getConfiguration().getLocales().get(0));
        assertEquals(system, utils.getCurrentLocale(app));
    }
}
