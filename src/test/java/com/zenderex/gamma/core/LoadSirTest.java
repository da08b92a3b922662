/*
 * Checks LoadSir's wrapping of a content view: a LoadSir built with a loading and an empty
 * callback, loading as the default, registered on a view, puts a LoadLayout in the view's place in
 * its parent and shows the state page over the content. The test then steps through loading, empty
 * and success, checking which children the layout holds, the content's visibility, and whether a
 * click on the state page calls the reload listener.
 */
package com.zenderex.gamma.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.galtavo.transaient.ui.page.callback.EmptyCallback;
import com.galtavo.transaient.ui.page.callback.LoadingCallback;
import com.galtavo.transaient.ui.page.view.EmptyLayout;
import com.galtavo.transaient.ui.page.view.LoadingLayout;
import com.zenderex.gamma.callback.SuccessCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadSirTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void registeredViewShowsStatePagesInPlaceAndReloadsFromLoading() {
        FrameLayout parent = new FrameLayout(context);
        View content = new View(context);
        parent.addView(content);
        // A one-element array so the lambda can change the count; Java lambdas capture only
        // effectively final locals.
        int[] reloads = {0};
        LoadService<?> service = LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(content, v -> reloads[0]++);

        LoadLayout layout = service.getLoadLayout();
        // The LoadLayout now sits at the content's old index 0 in the parent.
        assertSame(layout, parent.getChildAt(0));
        assertEquals(LoadingCallback.class, service.getCurrentCallback());
        // Child 1 is the state page drawn over the content at child 0.
        assertTrue(layout.getChildAt(1) instanceof LoadingLayout);
        // INVISIBLE rather than GONE, so the content keeps its place in layout under the loading
        // page.
        assertEquals(View.INVISIBLE, content.getVisibility());

        // The loading page asks for a reload; the empty page handles its own clicks.
        layout.getChildAt(1).performClick();
        assertEquals(1, reloads[0]);
        service.showCallback(EmptyCallback.class);
        assertTrue(layout.getChildAt(1) instanceof EmptyLayout);
        layout.getChildAt(1).performClick();
        // Still one: the empty page's click did not reach the reload listener.
        assertEquals(1, reloads[0]);

        service.showSuccess();
        assertEquals(SuccessCallback.class, service.getCurrentCallback());
        // Only the content remains once success is shown; the state page is removed, not merely
        // hidden.
        assertEquals(1, layout.getChildCount());
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
