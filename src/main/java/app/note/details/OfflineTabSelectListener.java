/*
 * Keeps the fragment shown by an OfflineNoteDetailsActivity in step with its TabLayout. On each
 * selection it looks up the title stored for the tab's position and records it as the activity's
 * currentTabTitle. It then asks showTabFragment to show the fragment for that title. Reselecting
 * or unselecting a tab does nothing.
 */
package app.note.details;

import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity;
import com.google.android.material.tabs.TabLayout;

public final class OfflineTabSelectListener implements TabLayout.OnTabSelectedListener {

    public final OfflineNoteDetailsActivity activity;

    public OfflineTabSelectListener(OfflineNoteDetailsActivity offlineNoteDetailsActivity) {
        this.activity = offlineNoteDetailsActivity;
    }

    @Override // com.google.android.material.tabs.TabLayout.BaseOnTabSelectedListener
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override // com.google.android.material.tabs.TabLayout.BaseOnTabSelectedListener
    public final void onTabSelected(TabLayout.Tab tab) {
        // A null tab is ignored.
        if (tab == null) {
            return;
        }
        OfflineNoteDetailsActivity offlineNoteDetailsActivity = this.activity;
        // The tab's position is the lookup key, so tabTitles needs an entry for every tab
        // position, in tab order.
        String str = (String) offlineNoteDetailsActivity.tabTitles.get(tab.getPosition());
        offlineNoteDetailsActivity.currentTabTitle = str;
        app.beauty.FragmentSwitcherExtKt.showTabFragment(offlineNoteDetailsActivity.getSupportFragmentManager(), str, offlineNoteDetailsActivity);
    }

    @Override // com.google.android.material.tabs.TabLayout.BaseOnTabSelectedListener
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
