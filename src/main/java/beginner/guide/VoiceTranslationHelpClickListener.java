/*
 * Click handler for VoiceTranslationHelpDialog controls, with the action chosen by the kind given
 * at construction. Kinds 0 and 1 both dismiss the dialog, kind 2 switches to tab 0, and any other
 * kind switches to tab 1.
 */
package beginner.guide;

import android.view.View;

import com.galtavo.transaient.ui.guide.VoiceTranslationHelpDialog;

public final class VoiceTranslationHelpClickListener implements View.OnClickListener {
    public final VoiceTranslationHelpDialog dialog;
    public final int kind;

    public VoiceTranslationHelpClickListener(VoiceTranslationHelpDialog voiceTranslationHelpDialog, int i) {
        this.kind = i;
        this.dialog = voiceTranslationHelpDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        VoiceTranslationHelpDialog voiceTranslationHelpDialog = this.dialog;
        switch (i) {
            case 0:
                int num = VoiceTranslationHelpDialog.INITIAL_TAB;
                // A null dialog throws here, before dismiss or selectTab runs.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(voiceTranslationHelpDialog, "this$0");
                voiceTranslationHelpDialog.dismiss();
                return;
            case 1:
                int num2 = VoiceTranslationHelpDialog.INITIAL_TAB;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(voiceTranslationHelpDialog, "this$0");
                voiceTranslationHelpDialog.dismiss();
                return;
            case 2:
                int num3 = VoiceTranslationHelpDialog.INITIAL_TAB;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(voiceTranslationHelpDialog, "this$0");
                // The tab index is fixed for each kind, so a kind 2 control always goes to the
                // first tab whatever currentTab is; any kind from 3 up goes to the second.
                voiceTranslationHelpDialog.selectTab(0);
                return;
            default:
                int num4 = VoiceTranslationHelpDialog.INITIAL_TAB;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(voiceTranslationHelpDialog, "this$0");
                voiceTranslationHelpDialog.selectTab(1);
                return;
        }
    }
}
