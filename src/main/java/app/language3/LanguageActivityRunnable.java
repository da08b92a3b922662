/*
 * Runnable that calls LanguageActivity.initViewHelper when action is 0. For any other action, it
 * selects item 0 of the activity's navigation bar.
 */
package app.language3;

import com.galtavo.transaient.ui.language.LanguageActivity;

public final class LanguageActivityRunnable implements Runnable
{
    public final LanguageActivity activity;
    public final int action;

    public LanguageActivityRunnable(LanguageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                LanguageActivity.initViewHelper(activity);
                break;
            default:
                // The activity's binding must be set by the time this runs, or the access throws.
                activity.binding.navigationBar.setSelectItem(0);
                break;
        }
    }
}
