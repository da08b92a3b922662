/*
 * Accessibility delegate that presents a ViewPager as scrollable only when its adapter holds more
 * than one page, and maps the platform scroll-forward and scroll-backward actions to one-page
 * moves. Events and node info are labelled with the ViewPager class name, and scrolled events also
 * carry the page count and index. Actions go to the base delegate first and are handled here only
 * if it declines them.
 */
package viewpager;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.viewpager.widget.ViewPager;

import accessibility.NodeInfo;

public final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final ViewPager viewPager;

    public PagerAccessibilityDelegate(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        boolean scrollable = true;
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        accessibilityEvent.setClassName(ViewPager.class.getName());
        ViewPager viewPager = this.viewPager;
        PagerAdapter pagerAdapter = viewPager.e;
        // No adapter, zero pages or a single page all report not scrollable.
        if (pagerAdapter == null || pagerAdapter.getCount() <= 1) {
            scrollable = false;
        }
        accessibilityEvent.setScrollable(scrollable);
        // 4096 is the platform scrolled-event type; the item count comes from the adapter, and
        // both indices come from the pager's field f.
        if (accessibilityEvent.getEventType() == 4096) {
            PagerAdapter currentAdapter = viewPager.e;
            if (currentAdapter != null) {
                accessibilityEvent.setItemCount(currentAdapter.getCount());
                accessibilityEvent.setFromIndex(viewPager.f);
                accessibilityEvent.setToIndex(viewPager.f);
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        info.setClassName(ViewPager.class.getName());
        ViewPager viewPager = this.viewPager;
        PagerAdapter pagerAdapter = viewPager.e;
        boolean scrollable = true;
        if (pagerAdapter == null || pagerAdapter.getCount() <= 1) {
            scrollable = false;
        }
        info.setScrollable(scrollable);
        // Forward (4096) and backward (8192) are offered only in the directions the pager can
        // still scroll.
        if (viewPager.canScrollHorizontally(1)) {
            info.addAction(4096);
        }
        if (viewPager.canScrollHorizontally(-1)) {
            info.addAction(8192);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        if (super.performAccessibilityAction(view, action, bundle)) {
            return true;
        }
        ViewPager viewPager = this.viewPager;
        // An action the pager cannot perform returns false; for example, backward at the first
        // page fails the canScrollHorizontally(-1) check.
        if (action != 4096) {
            if (action != 8192) {
                return false;
            }
            if (!viewPager.canScrollHorizontally(-1)) {
                return false;
            }
            viewPager.setCurrentItem(viewPager.f - 1);
            return true;
        }
        if (!viewPager.canScrollHorizontally(1)) {
            return false;
        }
        viewPager.setCurrentItem(viewPager.f + 1);
        return true;
    }
}
