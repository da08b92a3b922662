/*
 * Forwards a view click to one of LanguageActivity's static handlers, chosen by action: 0 goes to
 * onCancelClick, 1 to onSureClick, and any other value to onSureClickAlt. Each handler receives
 * the stored activity and the clicked view.
 */
package app.language3;

import android.view.View;

import com.galtavo.transaient.ui.language.LanguageActivity;

public final class LanguageActivityClickListener implements View.OnClickListener
{
    public final LanguageActivity activity;
    public final int action;

    public LanguageActivityClickListener(LanguageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LanguageActivity localActivity;
        switch (action) {
            case 0:
                localActivity = activity;
                LanguageActivity.onCancelClick(localActivity, view);
                break;
            case 1:
                localActivity = activity;
                LanguageActivity.onSureClick(localActivity, view);
                break;
            default:
                localActivity = activity;
                LanguageActivity.onSureClickAlt(localActivity, view);
                break;
        }
    }
}
