package app.ui.main;

/**
 * BottomTabSelectTask calls this with the bar's item at the selected index, but never for index 0.
 */
public interface OnBottomTabSelectedListener {
    void onTabSelected(BottomNavigationItem bottomNavigationItem);
}
