/*
 * Click handler shared by three buttons of the THFY broadcast test activity, told apart by index.
 * Each click launches a new job in the activity's lifecycle scope: index 0 launches
 * ThfyFirstButtonJob, index 1 ThfySecondButtonJob, and any other value ThfyThirdButtonJob.
 */
package app.ixbezo;

import android.view.View;

import com.bumptech.glide.CoroutineLauncher;
import com.galtavo.transaient.ui.test.av.ThfyAssetsPcmBroadcastTestActivity;
import app.lifecycle.LifecycleScopes;

public final class ThfyClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; selects which job a click launches.
     */
    public final int index;
    public final ThfyAssetsPcmBroadcastTestActivity activity;

    public ThfyClickListener(ThfyAssetsPcmBroadcastTestActivity thfyAssetsPcmBroadcastTestActivity, int i) {
        this.index = i;
        this.activity = thfyAssetsPcmBroadcastTestActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        ThfyAssetsPcmBroadcastTestActivity thfyAssetsPcmBroadcastTestActivity = this.activity;
        switch (i) {
            case 0:
                // The job gets a null continuation here; the launcher supplies the real one when
                // it starts the job.
                CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(thfyAssetsPcmBroadcastTestActivity), null, 0,
                        new ThfyFirstButtonJob(thfyAssetsPcmBroadcastTestActivity, null), 3);
                return;
            case 1:
                CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(thfyAssetsPcmBroadcastTestActivity), null, 0,
                        new ThfySecondButtonJob(thfyAssetsPcmBroadcastTestActivity, null), 3);
                return;
            // Any index other than 0 or 1, including negative values, falls here.
            default:
                CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(thfyAssetsPcmBroadcastTestActivity), null, 0,
                        new ThfyThirdButtonJob(thfyAssetsPcmBroadcastTestActivity, null), 3);
                return;
        }
    }
}
