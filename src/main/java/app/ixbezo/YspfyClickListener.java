/*
 * Click handler shared by three buttons of the YSPFY broadcast test activity, picked by index.
 * Each click launches a new job in the activity's lifecycle scope: index 0 launches
 * YspfyFirstButtonJob, index 1 YspfySecondButtonJob, and any other value YspfyThirdButtonJob.
 * Nothing stops a second click from launching another job while the first is still running.
 */
package app.ixbezo;

import android.view.View;

import com.bumptech.glide.CoroutineLauncher;
import com.galtavo.transaient.ui.test.av.YspfyAssetsPcmBroadcastTestActivity;
import app.lifecycle.LifecycleScopes;

public final class YspfyClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; chooses the job a click launches.
     */
    public final int index;
    public final YspfyAssetsPcmBroadcastTestActivity activity;

    public YspfyClickListener(YspfyAssetsPcmBroadcastTestActivity yspfyAssetsPcmBroadcastTestActivity, int i) {
        this.index = i;
        this.activity = yspfyAssetsPcmBroadcastTestActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        YspfyAssetsPcmBroadcastTestActivity yspfyAssetsPcmBroadcastTestActivity = this.activity;
        switch (i) {
            case 0:
                // The job is built with a null continuation; the launcher supplies its own when
                // starting it.
                CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(yspfyAssetsPcmBroadcastTestActivity), null, 0,
                        new YspfyFirstButtonJob(yspfyAssetsPcmBroadcastTestActivity, null), 3);
                return;
            case 1:
                CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(yspfyAssetsPcmBroadcastTestActivity), null, 0,
                        new YspfySecondButtonJob(yspfyAssetsPcmBroadcastTestActivity, null), 3);
                return;
            // Every index other than 0 or 1, negative ones included, launches the third job.
            default:
                CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(yspfyAssetsPcmBroadcastTestActivity), null, 0,
                        new YspfyThirdButtonJob(yspfyAssetsPcmBroadcastTestActivity, null), 3);
                return;
        }
    }
}
