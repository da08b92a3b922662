package app.soundeffect;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.e_2;
import androidx.compose.runtime.l_2;

import app.equalizer.DismissListener;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity;
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectOperateDialog;
import com.galtavo.transaient.ui.dialog.EditInfoDialog;
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;

import app.reflect.CompatUtils;
import editinfo.EditInfoDialogFactory;
import lifecycle.LifecycleScopes;

/**
 * One listener class for all buttons of the operate dialog. action 0 only dismisses, 1 renames, 2
 * deletes after confirmation, and any other value opens the equalizer.
 */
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
                SoundEffectOperateHandler handler = dialog.mOperateHandler;
                EarphoneEQEntityInfoVm soundEffect = dialog.mSoundEffectType;
                Context context = handler.anchor.getContext();
                String title = CompatUtils.getString(R.string.sound_effect_name_71f03b);
                String changeName = soundEffect.getChangeName();
                // The prefilled text is the changed name when one is set, otherwise the entity's
                // name.
                String name = changeName == null ? soundEffect.name() : changeName;
                SoundEffectActivity activity = handler.activity;
                EditInfoDialog editDialog = EditInfoDialogFactory.create(context, title, name, null, new l_2(3, soundEffect, activity),
                        24);
                // This listener runs on any dismiss of the edit dialog, whether it was confirmed
                // or cancelled.
                editDialog.setOnDismissListener(new DismissListener(activity, 2));
                editDialog.show();
                return;
            }
            case 2: {
                // Ask before deleting the sound effect
                dialog.dismiss();
                SoundEffectOperateHandler handler = dialog.mOperateHandler;
                EarphoneEQEntityInfoVm soundEffect = dialog.mSoundEffectType;
                String title = CompatUtils.getString(R.string.deleting_sound_effect_8f961e);
                String message = CompatUtils.getString(R.string.this_action_cannot_be_undone_are_you_sure_you_want_364188);
                SoundEffectActivity activity = handler.activity;
                // Nothing is deleted here. The confirm dialog gets the activity and entity for its
                // callback.
                LifecycleScopes.createConfirmDialog(activity, title, message, new e_2(11, activity, soundEffect)).show();
                return;
            }
            default: {
                // Open the equalizer for the sound effect
                dialog.dismiss();
                SoundEffectOperateHandler handler = dialog.mOperateHandler;
                EarphoneEQEntityInfoVm soundEffect = dialog.mSoundEffectType;
                ComponentActivity activity = handler.activity;
                Intent intent = new Intent(activity, EqualizerActivity.class);
                // The entity travels as the "data" extra. isReset is always false on this path.
                intent.putExtra("data", soundEffect);
                intent.putExtra("isReset", false);
                // Request code 10 identifies this equalizer result when it returns to the
                // activity.
                activity.startActivityForResult(intent, 10);
                return;
            }
        }
    }
}
