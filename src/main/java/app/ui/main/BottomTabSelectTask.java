/*
 * Deferred tab selection for a BottomNavigationBar, run as a Runnable after pendingIndex is set.
 * It first selects pendingIndex only if no child of the bar is selected yet. For any index other
 * than 0, it then stores the index, passes that tab's item from bar.data to the bar's listener and
 * selects it again.
 */
package app.ui.main;

import com.galtavo.transaient.ui.main.view.BottomNavigationBar;
import com.galtavo.transaient.ui.main.view.BottomNavigationItem;

public final class BottomTabSelectTask implements Runnable {
    public final BottomNavigationBar bar;
    /**
     * -1 until a caller sets it; run uses it as an index into bar.data, so it has to be set before
     * run executes.
     */
    public int pendingIndex;

    public BottomTabSelectTask(BottomNavigationBar bar) {
        this.bar = bar;
        this.pendingIndex = -1;
    }

    @Override
    public final void run() {
        boolean alreadySelected = false;
        BottomNavigationBar bar = this.bar;
        int childCount = bar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (bar.getChildAt(i).isSelected()) {
                alreadySelected = true;
                break;
            }
        }
        if (!alreadySelected) {
            bar.setTabSelected(this.pendingIndex);
        }
        int index = this.pendingIndex;
        // Index 0 stops after the first step, with no listener call and no update of
        // selectedIndex. For example, pendingIndex 2 with nothing selected calls setTabSelected(2)
        // twice and notifies once.
        if (index == 0) {
            return;
        }
        bar.selectedIndex = index;
        OnBottomTabSelectedListener onBottomTabSelectedListener = bar.mSelectNavigationBar;
        if (onBottomTabSelectedListener != null) {
            onBottomTabSelectedListener.onTabSelected((BottomNavigationItem) bar.data.get(index));
        }
        bar.setTabSelected(index);
    }
}
