/*
 * Callback the bottom bar invokes with the item of a newly chosen tab.
 */
package app.ui.main;

import com.galtavo.transaient.ui.main.view.BottomNavigationItem;

public interface OnBottomTabSelectedListener {
    void onTabSelected(BottomNavigationItem bottomNavigationItem);
}
