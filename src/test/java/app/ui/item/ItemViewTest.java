package app.ui.item;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import app.ui.click.PaySuccessLayoutState;

import com.talrefen.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // App does not build yet
public class ItemViewTest {
    @Test
    public void pageStateInflatesItsLayoutAndHandsClicksToItsListener() {
        PaySuccessLayoutState state = new PaySuccessLayoutState();
        state.context = RuntimeEnvironment.getApplication();
        View[] clicked = new View[1];
        state.listener = view -> clicked[0] = view;
        View view = state.obtainView();
        assertNotNull(view.findViewById(R.id.layout_pay_success_btn));
        view.performClick();
        assertSame(view, clicked[0]);
    }
}
