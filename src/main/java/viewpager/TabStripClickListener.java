/*
 * Click handler for a tab strip that moves the ViewPager read from the strip's field a by one
 * page: direction 0 goes back and any other value goes forward.
 */
package viewpager;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

public final class TabStripClickListener implements View.OnClickListener {
    public final PagerTabStrip tabStrip;

    public final int direction;

    public TabStripClickListener(PagerTabStrip pagerTabStrip, int direction) {
        this.direction = direction;
        this.tabStrip = pagerTabStrip;
    }

    @Override
    public final void onClick(View view) {
        int direction = this.direction;
        PagerTitleStrip pagerTitleStrip = this.tabStrip;
        switch (direction) {
            case 0: {
                ViewPager viewPager = pagerTitleStrip.a;
                // For example, from page 3, direction 0 requests page 2; setCurrentItem receives
                // the raw result, which is -1 at the first page.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                return;
            }
            default: {
                ViewPager viewPager = pagerTitleStrip.a;
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                return;
            }
        }
    }
}
