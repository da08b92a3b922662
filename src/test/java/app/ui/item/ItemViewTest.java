/*
 * Checks two page state objects from app.ui.click. PaySuccessLayoutState inflates its layout with
 * the pay-success button and passes a click on its view to its listener. NoNetworkLayoutState
 * returns an ErrorLayout whose title shows the no-network string once the layout is attached to an
 * activity and the main looper has run.
 */
package app.ui.item;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ui.click.NoNetworkLayoutState;
import app.ui.click.PaySuccessLayoutState;

import com.galtavo.transaient.ui.page.view.ErrorLayout;

import com.talrefen.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemViewTest {
    @Test
    public void pageStateInflatesItsLayoutAndHandsClicksToItsListener() {
        PaySuccessLayoutState state = new PaySuccessLayoutState();
        // context is set before obtainView, which needs it to build the view.
        state.context = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda record the clicked view.
        View[] clicked = new View[1];
        state.listener = view -> clicked[0] = view;
        View view = state.obtainView();
        assertNotNull(view.findViewById(R.id.layout_pay_success_btn));
        // The click goes to the returned root view, and the listener must receive that same view.
        view.performClick();
        assertSame(view, clicked[0]);
    }

    @Test
    public void noNetworkPageRestylesTheErrorLayoutWithItsTitle() {
        NoNetworkLayoutState state = new NoNetworkLayoutState();
        state.context = RuntimeEnvironment.getApplication();
        ErrorLayout layout = (ErrorLayout) state.obtainView();
        // The title is posted to the view, so it shows once the page is on screen.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(layout);
        // Idling runs the posted title update after the layout is attached.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = layout.getMTitleTextView();
        // The title text must equal the no-network title string resource.
        assertEquals(state.context.getString(R.string.error_no_network_title), title.getText().toString());
    }
}
