/*
 * Click handler for the audio tuning dialog's buttons, where action picks close, reset, save or
 * preview. Reset, save and preview each push the dialog's values through applyAndSave before
 * reporting by toast.
 */
package app.welnovel;

import android.content.Context;
import android.view.View;

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity;
import com.galtavo.transaient.ui.call_translation.WelnoVelAudioTuningDialog;

import app.insets.ViewExtensionsKt;

public final class AudioTuningClickListener implements View.OnClickListener {
    public final int action;
    public final WelnoVelAudioTuningDialog dialog;

    public AudioTuningClickListener(WelnoVelAudioTuningDialog welnoVelAudioTuningDialog, int action) {
        this.action = action;
        this.dialog = welnoVelAudioTuningDialog;
    }

    @Override
    public final void onClick(View view) {
        WelnoVelAudioTuningDialog dialog = this.dialog;
        switch (this.action) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                // A fresh default config goes through setConfig, which also sets
                // PcmUtils.currentMode to PcmUtils.defaultMode, before the views and summary are
                // refreshed and the result is saved.
                TtsConfigHolder.setConfig(new TtsDownlinkConfig());
                dialog.refreshViews();
                dialog.refreshSummary();
                dialog.applyAndSave();
                ViewExtensionsKt.showToast("已恢复默认并生效");
                return;
            case 2:
                dialog.applyAndSave();
                ViewExtensionsKt.showToast("已保存并生效");
                // The dialog is dismissed only after saving, so it still exists when applyAndSave
                // runs.
                dialog.dismiss();
                return;
            case 3:
                // Values are saved before the preview so the preview uses them. If the context is
                // not a WelnoVelActivity itself, such as a ContextWrapper, the preview is
                // silently skipped.
                dialog.applyAndSave();
                ViewExtensionsKt.showToast("正在试听当前参数");
                Context context = dialog.getContext();
                WelnoVelActivity activity;
                if (context instanceof WelnoVelActivity) {
                    activity = (WelnoVelActivity) context;
                } else {
                    activity = null;
                }
                if (activity != null) {
                    activity.previewAudioTuningNow();
                }
                return;
            // Unknown actions fall back to closing the dialog, the same as action 0.
            default:
                dialog.dismiss();
                return;
        }
    }
}
