/*
 * Checks the click throttle and the hide and show helpers from ViewExtensionsKt on a bare View.
 */
package app.insets;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewExtensionsTest {
    @Test
    public void throttledClickDropsClicksWithinTheInterval() {
        View view = new View(RuntimeEnvironment.getApplication());
        int[] clicks = {0};
        // Clicks less than 200 ms after the last accepted one are dropped.
        ViewExtensionsKt.setThrottledClickListener(view, 200L, v -> clicks[0]++);
        // The clock is moved well past 200 ms first, so the first click is not taken as too soon.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        view.performClick();
        view.performClick();
        assertEquals(1, clicks[0]);
        // 201 ms after the accepted click is just past the interval, so this click counts.
        ShadowSystemClock.advanceBy(Duration.ofMillis(201));
        view.performClick();
        assertEquals(2, clicks[0]);
    }

    @Test
    public void hideAndShowSwitchVisibility() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Hidden means GONE, not INVISIBLE.
        ViewExtensionsKt.hideView(view);
        assertEquals(View.GONE, view.getVisibility());
        ViewExtensionsKt.showView(view);
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
