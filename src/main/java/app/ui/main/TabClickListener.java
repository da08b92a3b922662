package app.ui.main;

import android.view.View;

import com.galtavo.transaient.ui.main.view.BottomNavigationBar;
import com.galtavo.transaient.ui.main.view.BottomNavigationItem;

/**
 * A click on the tab at index selects it and tells the bar's listener; a click on the tab already
 * selected does nothing.
 */
public final class TabClickListener implements View.OnClickListener {
    public final BottomNavigationBar bar;
    public final int index;

    public TabClickListener(BottomNavigationBar bar, int index) {
        this.bar = bar;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        BottomNavigationBar bar = this.bar;
        if (bar.selectedIndex == index) {
            return;
        }
        bar.selectedIndex = index;
        bar.setTabSelected(index);
        OnBottomTabSelectedListener listener = bar.mSelectNavigationBar;
        if (listener != null) {
            listener.onTabSelected((BottomNavigationItem) bar.data.get(index));
        }
    }
}
