/*
 * Handles two kinds of click in the voice language dialog, chosen by the mode given at
 * construction. Mode 0 closes the dialog and opens a help dialog, but only while the dialog
 * reports isCall. Any other mode flips the dialog between the offline and online speech models,
 * resets the title, and shows the child tab fragment tagged with the new model's code. The mode
 * has to match the view the listener is attached to.
 */
package app.offline3;

import android.content.Context;
import android.view.View;

import com.talrefen.base.R;
import com.galtavo.transaient.databinding.DialogLanguageBinding;
import com.galtavo.transaient.ui.guide.WelnoVelHelpDialog;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.VoiceLanguageDialog;
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel;

import app.reflect.CompatUtils;

import app.beauty.FragmentSwitcherExtKt;

import kotlin.jvm.internal.Intrinsics;

import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel;

public final class VoiceLanguageClickListener implements View.OnClickListener {
    /**
     * 0 selects the help action; any other value selects the model toggle.
     */
    public final int mode;
    public final VoiceLanguageDialog dialog;

    public VoiceLanguageClickListener(VoiceLanguageDialog voiceLanguageDialog, int mode) {
        this.mode = mode;
        this.dialog = voiceLanguageDialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        VoiceLanguageDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                int code = VoiceLanguageDialog.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // Outside a call, this branch does nothing.
                if (dialog.isCall()) {
                    // The language dialog is dismissed before the help dialog is shown, so the two
                    // are not open at once.
                    dialog.dismiss();
                    int defaultItemIndex = WelnoVelHelpDialog.DEFAULT_ITEM_INDEX;
                    Context context = dialog.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    // The help dialog is built on the language dialog's context with the base
                    // viewer dialog style.
                    new WelnoVelHelpDialog(context, R.style.ViewerDialogBase).show();
                    return;
                }
                return;
            default:
                int code2 = VoiceLanguageDialog.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                SpeechVoiceFunModel currentModel = dialog.getCurrentModel();
                SpeechVoiceFunModel offlineModel = ISpeechVoiceFunModel.Offline.INSTANCE;
                // Toggle between the offline and the online model
                if (Intrinsics.areEqual(currentModel, offlineModel)) {
                    SpeechVoiceFunModel onlineModel = ISpeechVoiceFunModel.Online.INSTANCE;
                    Intrinsics.checkNotNullParameter(onlineModel, "<set-?>");
                    // The model field is updated before the tab switch, and the offline branch
                    // below uses the same order.
                    dialog.speechVoiceFunModel = onlineModel;
                    DialogLanguageBinding dialogLanguageBinding = (DialogLanguageBinding) dialog.getBinding();
                    String stringRes = CompatUtils.getStringRes(R.string.choose_language);
                    dialogLanguageBinding.dialogLanguageTitle.setText(stringRes);
                    // Tab fragments are keyed by the model's code as a string, so this shows the
                    // fragment tagged with the online code.
                    FragmentSwitcherExtKt.showTabFragment(dialog.getChildFragmentManager(), String.valueOf(onlineModel.getCode()), dialog);
                    return;
                }
                // This is checked only after the offline case has returned, so one click flips the
                // model once. A model that is neither leaves the dialog unchanged.
                if (Intrinsics.areEqual(currentModel, ISpeechVoiceFunModel.Online.INSTANCE)) {
                    Intrinsics.checkNotNullParameter(offlineModel, "<set-?>");
                    dialog.speechVoiceFunModel = offlineModel;
                    DialogLanguageBinding dialogLanguageBinding2 = (DialogLanguageBinding) dialog.getBinding();
                    String stringRes2 = CompatUtils.getStringRes(R.string.choose_language);
                    // Both branches reset the title to the same choose-language text.
                    dialogLanguageBinding2.dialogLanguageTitle.setText(stringRes2);
                    FragmentSwitcherExtKt.showTabFragment(dialog.getChildFragmentManager(), String.valueOf(offlineModel.getCode()), dialog);
                    return;
                }
                return;
        }
    }
}
