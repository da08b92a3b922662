/*
 * Handles the two click actions of the update screen, with the action chosen by which constructor
 * built the listener. Action 0 starts the download of the update, or installs the file once a
 * download path exists. Any other action closes the screen: for a forced update it exits the whole
 * app, and while the cancel button shows the cancel label it cancels the running download instead.
 * Both branches read and write the activity's downloadParent, which links starting a download to
 * cancelling it.
 */
package app.updates;

import android.text.TextUtils;
import android.view.View;

import app.download.DownloadManager;
import com.blankj.utilcode.util.AppUtils;
import com.galtavo.entity.ann.DownloadParent;
import com.galtavo.entity.ann.DownloadParentBean;
import com.galtavo.entity.general.UpdateBean;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ActivityUpdatesBinding;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.update.UpdateActivity;

public final class UpdateClickListener implements View.OnClickListener {
    public final int action;
    public final UpdateBean data;
    public final UpdateActivity activity;

    /**
     * Passing the bean first selects action 1, the cancel and close branch. The other constructor,
     * with the activity first, selects action 0.
     */
    public UpdateClickListener(UpdateBean updateBean, UpdateActivity updateActivity) {
        this.action = 1;
        this.data = updateBean;
        this.activity = updateActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        UpdateActivity updateActivity = this.activity;
        UpdateBean updateBean = this.data;
        switch (action) {
            case 0: {
                int flag = UpdateActivity.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(updateActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(updateBean, "$data");
                // An empty path means nothing has been downloaded yet. The download is keyed by
                // the update id as a string, and the DownloadParentBean is stored on the activity
                // so a later cancel can find it by downId.
                if (TextUtils.isEmpty(updateActivity.downloadPath)) {
                    updateActivity.dispatchState(StartState.INSTANCE);
                    updateActivity.downloadParent = new DownloadParentBean(String.valueOf(updateBean.getId()), updateBean.getDownLink(), "", "");
                    DownloadManager.download(updateActivity.downloadParent, updateActivity);
                    return;
                }
                // A path is already present, so the click checks and installs that file instead of
                // downloading again.
                updateActivity.verifyAndInstall();
                return;
            }
            default: {
                int flag = UpdateActivity.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(updateBean, "$data");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(updateActivity, "this$0");
                boolean isCancel = false;
                // A forced update cannot be skipped, so leaving means exiting the whole app rather
                // than just this screen.
                if (updateBean.isForceUpdate()) {
                    AppUtils.exitApp();
                    return;
                }
                String buttonText = ((ActivityUpdatesBinding) updateActivity.getBinding()).btnUpdateCancel.getText().toString();
                String cancelText = app.reflect.CompatUtils.getStringRes(R.string.cancel);
                // The button's current label decides the branch. When it matches the localized
                // cancel string, the click cancels the stored download if there is one and keeps
                // the screen open; any other label closes the activity.
                if (TextUtils.equals(buttonText, cancelText)) {
                    isCancel = true;
                }
                if (isCancel) {
                    DownloadParent downloadParent = updateActivity.downloadParent;
                    if (downloadParent != null) {
                        DownloadManager.cancel(downloadParent.downId());
                    }
                    return;
                }
                Log.e("UpdateActivity", "onClick: finish");
                updateActivity.finish();
                return;
            }
        }
    }

    public UpdateClickListener(UpdateActivity updateActivity, UpdateBean updateBean) {
        this.action = 0;
        this.activity = updateActivity;
        this.data = updateBean;
    }
}
