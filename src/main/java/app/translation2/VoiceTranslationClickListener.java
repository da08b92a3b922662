/*
 * One click listener type that routes clicks to five static handlers of VoiceTranslationActivity,
 * chosen by the kind given at construction, passing the activity and the clicked view.
 */
package app.translation2;

import android.view.View;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity;

public final class VoiceTranslationClickListener implements View.OnClickListener {
    public final int kind;
    public final VoiceTranslationActivity activity;
    
    public VoiceTranslationClickListener(VoiceTranslationActivity activity, int i) {
        // kind is fixed for the listener's lifetime, so one instance always calls the same
        // handler.
        this.kind = i;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        // Kinds 0 to 3 go to the more settings, source language, target language and record button
        // handlers. Any other value, including a negative one, starts recording through
        // onStartRecordClick.
        switch (this.kind) {
            case 0:
                VoiceTranslationActivity.onMoreSettingsClick(
                        this.activity,
                        view
                );
                break;
            case 1:
                VoiceTranslationActivity.onSourceLanguageClick(
                        this.activity,
                        view
                );
                break;
            case 2:
                VoiceTranslationActivity.onTargetLanguageClick(
                        this.activity,
                        view
                );
                break;
            case 3:
                VoiceTranslationActivity.onRecordButtonClick(
                        this.activity,
                        view
                );
                break;
            default:
                VoiceTranslationActivity.onStartRecordClick(
                        this.activity,
                        view
                );
                break;
        }
    }
}
