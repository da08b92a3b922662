/*
 * Keeps the profile view's visibleOnScreen flag current, rechecking it on every global layout and
 * scroll of the view tree. Both callbacks compute visibility with isViewVisible. Only when the
 * result differs from the stored flag do they store it and pass it to windowFocusCallback. The
 * callback therefore fires on changes only, not on each layout or scroll.
 */
package app.audio2;

import android.view.ViewTreeObserver;

import com.galtavo.transaient.ui.play.AiProfileView;

public final class ProfileLayoutListener implements ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener {

    public final AiProfileView profileView;

    public ProfileLayoutListener(AiProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public final void onGlobalLayout() {
        StateMessage state = AiProfileView.currentState;
        AiProfileView view = profileView;
        boolean visible = view.isViewVisible(view);
        if (visible != view.visibleOnScreen) {
            view.visibleOnScreen = visible;
            view.windowFocusCallback.invoke(Boolean.valueOf(visible));
        }
    }

    @Override
    public final void onScrollChanged() {
        StateMessage state = AiProfileView.currentState;
        AiProfileView view = profileView;
        boolean visible = view.isViewVisible(view);
        if (visible != view.visibleOnScreen) {
            view.visibleOnScreen = visible;
            view.windowFocusCallback.invoke(Boolean.valueOf(visible));
        }
    }
}
