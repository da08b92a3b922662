/*
 * Coroutine body that opens a dialog for renaming the current earphone sound effect on the
 * EqualizerActivity. It reads the activity's earphoneInfo, prefills the dialog with the current
 * display name, wires a confirm action built from an EqualizerCallback and a dismiss listener,
 * then shows the dialog. When no earphone info is loaded it shows nothing and still completes with
 * Unit.
 */
package app.equalizer;

import kotlin.Unit;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;
import com.galtavo.transaient.ui.dialog.EditInfoDialog;
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import app.reflect.CompatUtils;

public final class RenameEffectJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EqualizerActivity activity;

    public RenameEffectJob(EqualizerActivity equalizerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = equalizerActivity;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new RenameEffectJob(this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RenameEffectJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        EqualizerActivity equalizerActivity = this.activity;
        // Callback of kind 0, handed to the dialog's confirm action below.
        EqualizerCallback equalizerCallback = new EqualizerCallback(equalizerActivity, 0);
        EarphoneEQEntityInfoVm earphoneEQEntityInfoVm = equalizerActivity.earphoneInfo;
        if (earphoneEQEntityInfoVm != null) {
            // Name prefill order: the changed name if set, otherwise the entity's name(),
            // otherwise an empty string; for example a null changed name with name() returning a
            // value shows that value.
            String changeName = earphoneEQEntityInfoVm.getChangeName();
            if (changeName == null) {
                EarphoneEQEntityInfoVm earphoneEQEntityInfoVm2 = equalizerActivity.earphoneInfo;
                if (earphoneEQEntityInfoVm2 != null) {
                    changeName = earphoneEQEntityInfoVm2.name();
                } else {
                    changeName = "";
                }
            }
            int defaultFlag = EditInfoDialog.defaultFlag;
            String title = CompatUtils.getStringRes(R.string.sound_effect_name_71f03b);
            androidx.compose.runtime.l_2 confirmAction = new androidx.compose.runtime.l_2(2, equalizerActivity, equalizerCallback);
            // Arguments in order: owning activity, null for the second argument, the resource
            // title, the prefilled name, an empty string, the confirm action and true.
            EditInfoDialog dialog = new EditInfoDialog(equalizerActivity, null, title, changeName, "", confirmAction, true);
            dialog.setOnDismissListener(new EqualizerDialogListener(equalizerActivity, 0));
            dialog.show();
        }
        return Unit.INSTANCE;
    }
}
