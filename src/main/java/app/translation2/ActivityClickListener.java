/*
 * Routes a view click to one of three static handlers on the audio/video translation activity. The
 * kind fixed at construction picks the handler, so one listener class serves several buttons.
 */
package app.translation2;

import android.view.View;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final AudioVideoTranslationActivity activity;

    public ActivityClickListener(final AudioVideoTranslationActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final int kind = this.kind;
        final AudioVideoTranslationActivity activity = this.activity;
        // Kind 0 goes to the source-language handler and kind 1 to the target-language handler.
        // Any other value, such as 2, falls to the more-settings handler.
        switch (kind) {
            default:
                AudioVideoTranslationActivity.onMoreSettingsClick(activity, view);
                break;
            case 1:
                AudioVideoTranslationActivity.onTargetLanguageClick(activity, view);
                break;
            case 0:
                AudioVideoTranslationActivity.onSourceLanguageClick(activity, view);
                break;
        }
    }
}
