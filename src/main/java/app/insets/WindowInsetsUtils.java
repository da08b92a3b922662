/*
 * Keeps views clear of the bottom system bars of an activity window. The set* helpers compute a
 * bottom inset once and write it into margin or padding, deferring until the view is attached or
 * has layout params. The apply*Insets helpers instead tag a view as system_bar_inset_applied and
 * install a window-insets listener. Through isInsetApplied, the set* helpers skip the inset for
 * that view and its whole subtree. Original padding and margins are kept in view tags so that
 * later passes start from the same base.
 */
package app.insets;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;

import com.talrefen.base.R;
import com.galtavo.transaient.ext.Log;
import androidx.fragment.app.Fragment;

import io.alterac.blurkit.BlurLayout;

/**
 * Abstract class with only static members, used without instances.
 */
public abstract class WindowInsetsUtils {

    /**
     * Does nothing while the fragment has no activity. Otherwise margin 0 plus the inset is
     * applied now if the view is attached, or deferred through a FragmentPositionedAttachListener
     * given the same arguments.
     */
    public static void applyFragmentBottomMargin(final Fragment baseFragment, final View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseFragment, "<this>");
        FragmentActivity activity = baseFragment.getActivity();
        if (activity != null) {
            if (view.isAttachedToWindow()) {
                setBottomMargin(activity, view, 0);
            } else {
                view.addOnAttachStateChangeListener(new FragmentPositionedAttachListener(view, activity, view, 0));
            }
        }
    }

    /**
     * Same attach-or-defer pattern, but writes padding; the deferral uses FragmentAttachListener,
     * which takes no margin.
     */
    public static void applyBottomPadding(final FragmentActivity activity, final View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "<this>");
        if (view.isAttachedToWindow()) {
            setBottomPadding(view, activity);
        } else {
            view.addOnAttachStateChangeListener(new FragmentAttachListener(view, activity, view));
        }
    }

    /**
     * Activity counterpart of applyFragmentBottomMargin, without the null-activity check.
     */
    public static void applyBottomMargin(final FragmentActivity activity, final View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "<this>");
        if (view.isAttachedToWindow()) {
            setBottomMargin(activity, view, 0);
        } else {
            view.addOnAttachStateChangeListener(new FragmentPositionedAttachListener(view, activity, view, 0));
        }
    }

    /**
     * Root insets are null while the content view is not attached, and only then is ImmersionBar
     * asked. A bar reported visible but with a zero bottom inset counts as absent.
     */
    public static final boolean hasNavigationBars(FragmentActivity fragmentActivity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentActivity, "<this>");
        View findViewById = fragmentActivity.findViewById(android.R.id.content);
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(findViewById);
        if (insets != null) {
            boolean visible = true;
            // 2 is the navigation bars inset type
            if (!insets.isVisible(2) || insets.getInsets(2).bottom <= 0) {
                visible = false;
            }
            Log.d("WindowInsetsControllerExt", "hasNavigationBars: by WindowInsets visible=" + visible);
            return visible;
        }
        boolean fallback = ImmersionBar.hasNavigationBar(fragmentActivity)
                && ImmersionBar.getNavigationBarHeight(fragmentActivity) > 0;
        Log.d("WindowInsetsControllerExt", "hasNavigationBars: fallback=" + fallback);
        return fallback;
    }

    /**
     * Padding is captured on the first call only and cached, with the bottom value also stored
     * alone. Later calls return that same array even if padding has changed since, so inset
     * padding added afterwards never becomes part of the base.
     */
    public static final int[] getOriginalPadding(View view) {
        Object tag = view.getTag(R.id.system_bar_inset_original_padding);
        int[] saved = tag instanceof int[] ? (int[]) tag : null;
        if (saved != null) {
            return saved;
        }
        int[] padding = {view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
        view.setTag(R.id.system_bar_inset_original_padding, padding);
        view.setTag(R.id.bottom_inset_original_padding_bottom, Integer.valueOf(padding[3]));
        return padding;
    }

    /**
     * Returns the navigation-bar bottom inset without checking visibility; ImmersionBar is used
     * only when root insets are unavailable.
     */
    public static final int getNavigationBarHeight(FragmentActivity fragmentActivity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentActivity, "<this>");
        View findViewById = fragmentActivity.findViewById(android.R.id.content);
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(findViewById);
        if (insets == null) {
            int height = ImmersionBar.getNavigationBarHeight(fragmentActivity);
            Log.d("WindowInsetsControllerExt", "getNavigationBarsHeight: by ImmersionBar navigationBarHeight=" + height);
            return height;
        }
        int insetHeight = insets.getInsets(2).bottom;
        Log.d("WindowInsetsControllerExt", "getNavigationBarsHeight: by getInsets=" + insetHeight);
        return insetHeight;
    }

    /**
     * The walk starts at the view itself and climbs through every parent that is a View. It
     * returns false at the first non-View parent if nothing on the way carried the tag.
     */
    public static final boolean isInsetApplied(View view) {
        View current = view;
        while (true) {
            if (current != null) {
                if (kotlin.jvm.internal.Intrinsics.areEqual(current.getTag(R.id.system_bar_inset_applied), Boolean.TRUE)) {
                    return true;
                }
                ViewParent parent = current.getParent();
                current = parent instanceof View ? (View) parent : null;
            } else {
                return false;
            }
        }
    }

    public static final void setBottomMargin(FragmentActivity fragmentActivity, View view, int margin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            // Not laid out yet: retry once after the view has been posted
            Object tag = view.getTag(R.id.view_anim);
            if (kotlin.jvm.internal.Intrinsics.areEqual(tag instanceof Boolean ? (Boolean) tag : null, Boolean.TRUE)) {
                view.setTag(R.id.view_anim, (Object) null);
            } else {
                view.setTag(R.id.view_anim, Boolean.TRUE);
                view.post(() -> setBottomMargin(fragmentActivity, view, margin));
            }
        } else {
            ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams2 : null;
            if (marginLayoutParams != null) {
                int inset = 0;
                // Under a tagged ancestor the inset is skipped, so the bottom margin becomes just
                // margin.
                if (!isInsetApplied(view)) {
                    inset = getBottomInsetHeight(fragmentActivity);
                }
                // The margin is assigned, not added, so repeated calls do not stack. For example,
                // inset 48 plus margin 16 gives 64. Params that are not MarginLayoutParams are left
                // untouched.
                marginLayoutParams.bottomMargin = inset + margin;
                view.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * Bottom padding becomes the saved original bottom plus the inset, so repeated calls do not
     * accumulate: an original 8 with inset 48 gives 56 every time.
     */
    public static final void setBottomPadding(View view, FragmentActivity fragmentActivity) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            // Not laid out yet: retry once after the view has been posted
            Object tag = view.getTag(R.id.view_anim);
            if (kotlin.jvm.internal.Intrinsics.areEqual(tag instanceof Boolean ? (Boolean) tag : null, Boolean.TRUE)) {
                view.setTag(R.id.view_anim, (Object) null);
            } else {
                view.setTag(R.id.view_anim, Boolean.TRUE);
                view.post(() -> setBottomPadding(view, fragmentActivity));
            }
        } else {
            // Called only so that the original-padding tags are saved on first use; the returned
            // array is unused.
            getOriginalPadding(view);
            Object tag2 = view.getTag(R.id.bottom_inset_original_padding_bottom);
            Integer num = tag2 instanceof Integer ? (Integer) tag2 : null;
            // Falls back to the current bottom padding when no Integer is stored under the bottom
            // tag.
            int intValue = num != null ? num.intValue() : view.getPaddingBottom();
            int inset = 0;
            if (!isInsetApplied(view)) {
                inset = getBottomInsetHeight(fragmentActivity);
            }
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), intValue + inset);
        }
    }

    /**
     * With root insets the height comes from InsetsHelper. Without them, hasNavigationBars and
     * getNavigationBarHeight query the same content view and normally take their ImmersionBar
     * paths. If bottom_height resolved to 20, a 48 bar would give 68; the int casts truncate
     * fractional dimensions.
     */
    public static final int getBottomInsetHeight(FragmentActivity fragmentActivity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentActivity, "<this>");
        View findViewById = fragmentActivity.findViewById(android.R.id.content);
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(findViewById);
        if (insets != null) {
            return InsetsHelper.getBottomInsetHeight(insets);
        }
        if (hasNavigationBars(fragmentActivity)) {
            return getNavigationBarHeight(fragmentActivity) + ((int) ResourceDisplayKt.getDimension(R.dimen.bottom_height));
        }
        return (int) ResourceDisplayKt.getDimension(R.dimen.bottom_height_no_navigation_bar);
    }

    /**
     * Bottom-only shorthand for applySystemBarInsets.
     */
    public static final void applyInsetPadding(ViewGroup viewGroup) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        applySystemBarInsets(viewGroup, false, true);
    }

    /**
     * Tags the view so that setBottomMargin and setBottomPadding on it or its descendants skip the
     * inset. The original padding, adjustTop and adjustBottom go to the listener.
     */
    public static final void applySystemBarInsets(final View view, final boolean adjustTop, final boolean adjustBottom) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "<this>");
        // Because the padding is cached, the listener always gets the pre-inset padding, even on
        // repeated calls.
        int[] originalPadding = getOriginalPadding(view);
        ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;
        if (viewGroup != null) {
            // Lets children draw into the padded area instead of being clipped there.
            viewGroup.setClipToPadding(false);
        }
        // Set before insets are requested, so set* helpers on this view or its descendants already
        // skip their own inset.
        view.setTag(R.id.system_bar_inset_applied, Boolean.TRUE);
        ViewCompat.setOnApplyWindowInsetsListener(view, new PaddingInsetsListener(originalPadding, adjustTop, adjustBottom));
        // An attached view gets an immediate insets pass; a detached one registers
        // AttachStateListener with code 1, whereas applyBottomInsetToViews uses code 0.
        if (view.isAttachedToWindow()) {
            ViewCompat.requestApplyInsets(view);
        } else if (view.isAttachedToWindow()) {
            ViewCompat.requestApplyInsets(view);
        } else {
            view.addOnAttachStateChangeListener(new AttachStateListener(view, view, 1));
        }
    }

    public static final void applyBottomInsetToViews(final BlurLayout blurLayout, final int baseHeight, final View[] viewArr, final boolean extendHeight) {
        blurLayout.setTag(R.id.system_bar_inset_applied, Boolean.TRUE);
        for (View view : viewArr) {
            // The original-margin tag also marks a view as prepared, so a second call keeps the
            // first recorded margin and leaves gravity alone.
            if (view.getTag(R.id.bottom_inset_original_margin_bottom) == null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                // Params that are not MarginLayoutParams record 0 as the original bottom margin.
                int bottomMargin = marginLayoutParams != null ? marginLayoutParams.bottomMargin : 0;
                view.setTag(R.id.bottom_inset_original_margin_bottom, Integer.valueOf(bottomMargin));
                FrameLayout.LayoutParams frameParams = layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams : null;
                if (frameParams != null) {
                    // Keep the horizontal gravity and anchor the view to the bottom
                    frameParams.gravity = (frameParams.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.BOTTOM;
                    view.setLayoutParams(frameParams);
                }
            }
        }
        // The listener receives the same views array that was prepared above.
        ViewCompat.setOnApplyWindowInsetsListener(blurLayout, new BottomInsetListener(extendHeight, baseHeight, viewArr));
        // Same attach-or-defer step as in applySystemBarInsets, with AttachStateListener code 0.
        if (blurLayout.isAttachedToWindow()) {
            ViewCompat.requestApplyInsets(blurLayout);
        } else if (blurLayout.isAttachedToWindow()) {
            ViewCompat.requestApplyInsets(blurLayout);
        } else {
            blurLayout.addOnAttachStateChangeListener(new AttachStateListener(blurLayout, blurLayout, 0));
        }
    }

    /**
     * Sets the color, then applies the same bottom-only inset padding as applyInsetPadding.
     */
    public static final void setBackgroundColorWithInsets(int color, ViewGroup viewGroup) {
        viewGroup.setBackgroundColor(color);
        applySystemBarInsets(viewGroup, false, true);
    }
}
