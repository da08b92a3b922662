/*
 * Handles the buttons of the sound-effect operation dialog, with one listener per button chosen by
 * an action code. Every action dismisses the dialog first. Code 0 only closes it, 1 opens a rename
 * prompt, 2 asks to confirm deletion, and any other code opens the equalizer for the effect.
 * Rename and delete outcomes go to renameEffect and deleteEffect along with the owning
 * SoundEffectActivity.
 */
package app.soundeffect;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity;
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectOperateDialog;
import com.galtavo.transaient.ui.dialog.EditInfoDialog;
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;

import app.player.BluetoothUiHelper;
import app.reflect.CompatUtils;
import kotlin.Unit;

public final class SoundEffectOperateClickListener implements View.OnClickListener {
    public final int action;
    public final SoundEffectOperateDialog dialog;

    public SoundEffectOperateClickListener(SoundEffectOperateDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        int action = this.action;
        SoundEffectOperateDialog dialog = this.dialog;
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            case 1: {
                // Rename the sound effect
                dialog.dismiss();
                EarphoneEQEntityInfoVm soundEffect = dialog.getEqInfoVm();
                Context context = dialog.getAnchorView().getContext();
                String title = CompatUtils.getString(R.string.sound_effect_name_71f03b);
                String changeName = soundEffect.getChangeName();
                // A non-null changed name is preferred; otherwise the effect's own name prefills
                // the field.
                String name = changeName == null ? soundEffect.name() : changeName;
                SoundEffectActivity activity = (SoundEffectActivity) dialog.getActivity();
                // The trailing 24 is passed to the dialog builder with the title, prefill and
                // confirm callback; the callback hands the entered text to renameEffect.
                EditInfoDialog editDialog = BluetoothUiHelper.createEditInfoDialogWithDefaults(context, title, name, null,
                        (ok, input) -> { RenameEqCoroutineKt.renameEffect(activity, soundEffect, input); return Unit.INSTANCE; }, 24);
                // Hiding the soft keyboard on dismiss keeps it from staying open over the activity
                // after the prompt closes.
                editDialog.setOnDismissListener(d -> KeyboardUtils.hideSoftInput(activity));
                editDialog.show();
                return;
            }
            case 2: {
                // Ask before deleting the sound effect
                dialog.dismiss();
                EarphoneEQEntityInfoVm soundEffect = dialog.getEqInfoVm();
                String title = CompatUtils.getString(R.string.deleting_sound_effect_8f961e);
                String message = CompatUtils.getString(R.string.this_action_cannot_be_undone_are_you_sure_you_want_364188);
                SoundEffectActivity activity = (SoundEffectActivity) dialog.getActivity();
                BluetoothUiHelper.createConfirmDialog(activity, title, message, null, null,
                        confirmed -> { DeleteEqCoroutineKt.deleteEffect(activity, soundEffect, confirmed); return Unit.INSTANCE; }).show();
                return;
            }
            default: {
                // Open the equalizer for the sound effect
                dialog.dismiss();
                EarphoneEQEntityInfoVm soundEffect = dialog.getEqInfoVm();
                // The dialog's activity must be a ComponentActivity here, and a
                // SoundEffectActivity on the rename and delete paths, or the casts fail.
                ComponentActivity activity = (ComponentActivity) dialog.getActivity();
                Intent intent = new Intent(activity, EqualizerActivity.class);
                intent.putExtra("data", soundEffect);
                intent.putExtra("isReset", false);
                // Request code 10 identifies this launch when its result returns; the effect goes
                // under "data" with isReset false.
                activity.startActivityForResult(intent, 10);
                return;
            }
        }
    }
}
