/*
 * Extends StatePresenter so that state pages carry a TransaientToolbar at the top. Empty, error
 * and extra pages always get one, and any attached view gets one when enabled at construction.
 * addStatusBarToolbar scans the direct children and adds a toolbar only if none is found, so
 * repeated calls add at most one. When an extra page is recycled, its payment success button is
 * also wired to leave the hosting activity.
 */
package app.loadsir;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.insets.ViewExtensions;
import app.loadstate.EmptyPageState;
import app.loadstate.ErrorPageState;
import app.loadstate.ExtraState;
import app.loadstate.StatePresenter;

import com.talrefen.base.R;
import com.galtavo.transaient.ui.page.view.LoadingLayout;
import com.galtavo.transaient.view.StatusBarToolbar;
import com.galtavo.transaient.view.TransaientToolbar;
import com.zenderex.atmosphere.protocol.ann.IBackActivity;

import kotlin.jvm.internal.Intrinsics;

public class StatusCallbackBase  extends StatePresenter {
    /**
     * Set by the constructor; it only decides whether onViewAttached adds a toolbar, and the other
     * hooks add one regardless.
     */
    public final boolean toolbarEnabled;

    public StatusCallbackBase(boolean z) {
        this.toolbarEnabled = z;
    }

    // Adds a toolbar at the top of the page unless one is already there.
    public static void addStatusBarToolbar(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The view must be a ViewGroup, otherwise this throws ClassCastException. Only direct
        // children are scanned, so a toolbar nested deeper does not prevent another being added.
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof TransaientToolbar) {
                return;
            }
        }
        viewGroup.setClipChildren(false);
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        StatusBarToolbar statusBarToolbar = new TransaientToolbar(context, null);
        statusBarToolbar.applyStatusBarMode(0);
        // Full width and wrap-content height; gravity 48 is Gravity.TOP, which pins the toolbar to
        // the top when the parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 48;
        // addView appends, so the toolbar is the last child and is drawn after the page's other
        // children.
        viewGroup.addView(statusBarToolbar, layoutParams);
    }

    @Override
    public final void onEmptyPageShown(EmptyPageState emptyPageState, View view) {
        Intrinsics.checkNotNullParameter(emptyPageState, "type");
        Intrinsics.checkNotNullParameter(view, "view");
        // The base class handles the page first, and the toolbar is appended afterwards.
        super.onEmptyPageShown(emptyPageState, view);
        addStatusBarToolbar(view);
    }

    @Override
    public final void bindErrorView(ErrorPageState errorPageState, View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.bindErrorView(errorPageState, view);
        addStatusBarToolbar(view);
    }

    @Override
    public final void onViewAttached(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        boolean z = this.toolbarEnabled;
        if (z) {
            addStatusBarToolbar(view);
        }
        boolean isLoadingLayout = view instanceof LoadingLayout;
    }

    @Override
    public final void onExPageShown(ExtraState extraState, View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        addStatusBarToolbar(view);
    }

    @Override
    public final void onExPageRecycled(ExtraState extraState, View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Calling again on recycle is harmless, since the child scan skips pages that already have
        // a toolbar.
        addStatusBarToolbar(view);
        View findViewById = view.findViewById(R.id.layout_pay_success_btn);
        // The page must contain layout_pay_success_btn; if it does not, findViewById returns null
        // and this check throws NullPointerException.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        // Clicks on the payment success button go through a throttled listener with a 200 ms
        // window.
        // The button goes back: an IBackActivity through onBackEvent, any other activity finishes.
        ViewExtensions.setThrottledClickListener(findViewById, 200L, v -> {
            // The activity is looked up from the page's context at click time, not when the
            // listener is set; if none is found, the click does nothing.
            Activity activity = ViewExtensions.findActivity(view.getContext());
            if (activity instanceof IBackActivity) {
                ((IBackActivity) activity).onBackEvent();
            } else if (activity != null) {
                activity.finish();
            }
        });
    }
}
