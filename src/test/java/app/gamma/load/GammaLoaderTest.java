/*
 * Shows a Callback page through GammaLoader on a fresh LoadLayout. It then checks that the layout
 * switched to that page, holds one child and passed that child to the init lambda.
 */
package app.gamma.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenderex.gamma.callback.Callback;
import com.zenderex.gamma.core.LoadLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GammaLoaderTest {
    /**
     * A minimal page: onCreateView returns 0, and the view is built in code as a plain TextView.
     */
    public static class EmptyPage extends Callback {
        @Override
        protected int onCreateView() {
            return 0;
        }

        @Override
        protected View onBuildView(Context context) {
            return new TextView(context);
        }
    }

    @Test
    public void showStateShowsThePageAndHandsItsViewToTheCallback() {
        GammaLoader loader = new GammaLoader();
        loader.layout = new LoadLayout(RuntimeEnvironment.getApplication());
        // A one-slot array lets the lambda record the view it receives.
        View[] initialised = {null};
        loader.showState(EmptyPage.class, (context, view) -> initialised[0] = view);
        assertSame(EmptyPage.class, loader.layout.getCurrentCallback());
        assertEquals(1, loader.layout.getChildCount());
        // The lambda receives the same instance, not just an equal one.
        assertSame(loader.layout.getChildAt(0), initialised[0]);
    }
}
