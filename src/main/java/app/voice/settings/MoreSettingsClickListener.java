/*
 * Click handler for the phonetic translation more-settings dialog, with arg choosing the action: 0
 * dismisses, 1 sets playback speed, 2 sets font size, and any other value toggles whether
 * translations are shown. The speed and size buttons carry their value as a String tag on the
 * clicked view. The chosen value is saved through ServiceHub's cache interface and only then
 * reported to the dialog's detailsFragment, which may be null. Every branch except dismiss needs
 * the dialog's binding to be set.
 */
package app.voice.settings;

import android.view.View;

import com.galtavo.entity.ann.VoiceTranslationFontSettings;
import com.galtavo.entity.ann.VoiceTranslationFontSettingsKt;
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed;
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeedKt;
import com.galtavo.transaient.databinding.DialogPhoneticTranslationMoreSettingsBinding;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.note.phonetic_translation.dialog.PhoneticTranslationMoreSettingsDialog;
import com.galtavo.transaient.ui.view.DbLinerLayout;

import text.regex.j_2;
import text.regex.n_2;

import kotlin.jvm.internal.Intrinsics;

public final class MoreSettingsClickListener implements View.OnClickListener {
    public final PhoneticTranslationMoreSettingsDialog dialog;
    public final int arg;

    public MoreSettingsClickListener(PhoneticTranslationMoreSettingsDialog dialog, int arg) {
        this.dialog = dialog;
        this.arg = arg;
    }

    @Override
    public final void onClick(View v) {
        switch (this.arg) {
            // dismiss
            case 0:
                PhoneticTranslationMoreSettingsDialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                break;

            // speed setting
            case 1:
                dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // The clicked view is required, since both its tag and its selection are used
                // below.
                Intrinsics.checkNotNull(v);

                DialogPhoneticTranslationMoreSettingsBinding binding = dialog.binding;
                if (binding == null) {
                    // A binding that was never set ends the click with
                    // UninitializedPropertyAccessException.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                DbLinerLayout target = binding.dialogMoreSettingsSpeedOfSpeech;
                Intrinsics.checkNotNullExpressionValue(target, "dialogMoreSettingsSpeedOfSpeech");
                PhoneticTranslationMoreSettingsDialog.selectExclusive(v, target);

                // Fallback speed: it stays 1.0 if the tag is not a String, the check below rejects
                // it, or parseFloat throws. A tag of "1.5" that passes gives 1.5.
                float speed = 1.0F;
                Object tag = v.getTag();

                String it = (tag instanceof String ? (String) tag : null);
                if (it != null) {
                    Float parsed;
                    try {
                        if (j_2.a.d(it)) {
                            parsed = Float.parseFloat(it);
                        } else {
                            parsed = null;
                        }
                    } catch (NumberFormatException nfe) {
                        parsed = null;
                    }

                    if (parsed != null) {
                        speed = parsed;
                    }
                }

                VoiceTranslationPlaybackSpeed playback = VoiceTranslationPlaybackSpeedKt.toVoiceTranslationPlaybackSpeed(speed);
                ServiceHub.getCacheInterface().saveSpeedSetting(playback);
                // The listener is notified after saving, so one that reads the cache already sees
                // the new value; with no listener, only the cache changes.
                VoiceTranslationSettingsListener detailsListener = dialog.detailsFragment;
                if (detailsListener != null) {
                    detailsListener.onSpeedChanged(playback);
                }
                break;

            // font size
            case 2:
                dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // Same view requirement as for speed.
                Intrinsics.checkNotNull(v);

                binding = dialog.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                target = binding.dialogMoreSettingsSize;
                Intrinsics.checkNotNullExpressionValue(target, "dialogMoreSettingsSize");
                PhoneticTranslationMoreSettingsDialog.selectExclusive(v, target);

                tag = v.getTag();
                it = null;
                if (tag instanceof String) {
                    it = (String) tag;
                }

                // Fallback size 14 is kept when the tag is missing, is not a String, or n_2.o0
                // returns null for it. A tag of "18" that yields 18 gives size 18.
                int size = 14;
                if (it != null) {
                    Integer parsedSize;
                    parsedSize = n_2.o0(it);

                    if (parsedSize != null) {
                        size = parsedSize;
                    }
                }

              // The int is mapped to a font-settings value, then saved and reported the same way
              // as speed.
              VoiceTranslationFontSettings setting = VoiceTranslationFontSettingsKt.toVoiceTranslationFontSettings(size);
                ServiceHub.getCacheInterface().saveVoiceTranslationFontSettings(setting);
                VoiceTranslationSettingsListener detailsListener3 = dialog.detailsFragment;
                if (detailsListener3 != null) {
                    detailsListener3.onFontChanged(setting);
                }
                break;

            // show translation toggle
            default:
                dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "this$0");

                DialogPhoneticTranslationMoreSettingsBinding binding4 = dialog.binding;
                if (binding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                // The new state is the opposite of the row's current selection, so the view itself
                // holds the toggle state between clicks.
                boolean selected = !binding4.dialogMoreSettingsShowTranslation.isSelected();
                DialogPhoneticTranslationMoreSettingsBinding binding5 = dialog.binding;
                if (binding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                binding5.dialogMoreSettingsShowTranslation.setSelected(selected);
                // The saved value is the new state: if the row was selected, it is now unselected
                // and false is stored.
                ServiceHub.getCacheInterface().savePhoneticTranslationShowTranslation(selected);
                VoiceTranslationSettingsListener detailsListener2 = dialog.detailsFragment;
                if (detailsListener2 != null) {
                    // The callback passes no value; the new setting is the one just saved.
                    detailsListener2.onTranslationToggled();
                }
                break;
        }
    }
}
