/*
 * Applies setBottomPadding to views in a plain FrameLayout and to a view under a parent given
 * applyInsetPadding, comparing against the inset the activity reports.
 */
package app.insets;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bottom inset goes into a view's padding once, on top of its own padding, and not below a view that
 * already takes the system bars' insets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WindowInsetsUtilsTest {
    @Test
    public void bottomPaddingBuildsOnTheOriginalPaddingAndSkipsInsetViews() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View plain = new View(activity);
        plain.setPadding(0, 0, 0, 8);
        root.addView(plain, new FrameLayout.LayoutParams(100, 100));
        // The expected inset is read from the same activity, so the test holds whatever size the
        // bars have.
        int inset = WindowInsetsUtils.getBottomInsetHeight(activity);

        WindowInsetsUtils.setBottomPadding(plain, activity);
        WindowInsetsUtils.setBottomPadding(plain, activity);
        // Two calls give 8 plus one inset, not two insets, because the padding builds on the
        // original 8.
        assertEquals(8 + inset, plain.getPaddingBottom());

        FrameLayout insetParent = new FrameLayout(activity);
        root.addView(insetParent, new FrameLayout.LayoutParams(100, 100));
        // This parent now takes the insets itself.
        WindowInsetsUtils.applyInsetPadding(insetParent);
        View child = new View(activity);
        child.setPadding(0, 0, 0, 8);
        // The child is attached first so setBottomPadding can find the inset-taking parent above
        // it.
        insetParent.addView(child, new FrameLayout.LayoutParams(50, 50));
        WindowInsetsUtils.setBottomPadding(child, activity);
        assertEquals(8, child.getPaddingBottom());
    }
}
