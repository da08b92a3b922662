/*
 * Drives BeautyTouchDetector with synthetic touches on a 200 by 200 view and records each code its
 * listener receives; move callbacks are ignored. Time passes only through the main looper's
 * idleFor. So a tap, a double tap and a long press differ only in how long the test idles between
 * events.
 */
package app.beauty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The record button's gestures: a tap, a double tap and a long press give the listener's codes. The plain
 * Application stands in until App compiles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeautyTouchDetectorTest {
    private final List<Integer> codes = new ArrayList<>();
    private View view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new View(activity);
        // The view is laid out and the looper drained before any touch, so its screen location is
        // known.
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 200));
        shadowOf(Looper.getMainLooper()).idle();
        BeautyTouchDetector detector = new BeautyTouchDetector();
        detector.listener = new BeautyTouchListener() {
            @Override
            public void onBeautyTouchLisener(View touched, int touchAction) {
                codes.add(touchAction);
            }

            @Override
            public void onBeautyTouchMove(View touched, float rawX, float rawY) {
            }
        };
        view.setOnTouchListener(detector);
    }

    private void touch(int action) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Down time, event time and metaState are all 0, and the point lies 10 px inside the
        // view's top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, location[0] + 10, location[1] + 10, 0));
    }

    private void wait(int millis) {
        // Advances the main looper's clock, running any runnable the detector posted with a delay
        // up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tapClicksOnceAndDoubleTapDoesNot() {
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        wait(300);
        // After a lone tap and 300 ms of idling, the listener holds 10, 8 and 0 in that order.
        assertEquals(Arrays.asList(10, 8, 0), codes);

        codes.clear();
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        wait(600);
        // A second tap before idling gives another 10, 8 pair and no 0, even after 600 ms.
        assertEquals(Arrays.asList(10, 8, 10, 8), codes);
    }

    @Test
    public void longPressReleasedInsideReportsTheRelease() {
        touch(MotionEvent.ACTION_DOWN);
        wait(500);
        touch(MotionEvent.ACTION_UP);
        // Holding for 500 ms before the release gives 10, 1 and 7, then 5 on release.
        assertEquals(Arrays.asList(10, 1, 7, 5), codes);
    }
}
