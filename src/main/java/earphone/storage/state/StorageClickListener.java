/*
 * Routes a click to one of eight static handlers on EarphoneStorageActivity, chosen by the action
 * code given at construction. The activity and the clicked view are passed through to the handler.
 */
package earphone.storage.state;

import android.view.View;

import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity;

public final class StorageClickListener implements View.OnClickListener {

    /**
     * Codes 0 to 6 pick a named handler. Any other value, such as 7 or a negative number, falls
     * through to onDownloadClick.
     */
    public final int action;

    public final EarphoneStorageActivity activity;

    public StorageClickListener(EarphoneStorageActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        EarphoneStorageActivity activity = this.activity;
        switch (i) {
            case 0:
                EarphoneStorageActivity.onEditToggleClick(activity, view);
                break;
            case 1:
                EarphoneStorageActivity.onLeftCardClick(activity, view);
                break;
            case 2:
                EarphoneStorageActivity.onRightTabClick(activity, view);
                break;
            case 3:
                EarphoneStorageActivity.onLeftTabClick(activity, view);
                break;
            case 4:
                EarphoneStorageActivity.onRightCardClick(activity, view);
                break;
            case 5:
                EarphoneStorageActivity.onCancelAllClick(activity, view);
                break;
            case 6:
                EarphoneStorageActivity.onDeleteClick(activity, view);
                break;
            default:
                EarphoneStorageActivity.onDownloadClick(activity, view);
                break;
        }
    }
}
