package chat.note;

import androidx.activity.result.ActivityResultLauncher;
import app.beauty.ResultKt;
import app.equalizer.DismissListener;
import app.player.BluetoothUiHelper;
import app.reflect.CompatUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import coroutine.impl.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.chat.chat.AiChatActivity;
import com.galtavo.transaient.ui.dialog.ConfirmDialog;
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog;

/**
 * Shows the import-audio tip dialog. The file picker launcher is handed to the dismiss listener
 * rather than launched here.
 */
public final class ImportAudioDialogJob extends SuspendLambda implements Function2 {
    public final AiChatActivity activity;

    public ImportAudioDialogJob(AiChatActivity aiChatActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = aiChatActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImportAudioDialogJob(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int confirmInitialValue = ConfirmDialog.initialValue;
        AiChatActivity aiChatActivity = this.activity;
        ActivityResultLauncher activityResultLauncher = aiChatActivity.filePickerLauncher;
        int tipInitialValue = ConfirmTipDialog.initialValue;
        ConfirmTipDialog createConfirmTipDialog = BluetoothUiHelper.createConfirmTipDialog(aiChatActivity, CompatUtils.getStringRes(R.string.import_audio_954024), CompatUtils.getStringRes(R.string.only_mp3_audio_files_can_be_imported_and_cannot_exceed_f327c7), null);
        // The launcher is tied to dismissal, so whatever the listener does with it happens only
        // once the dialog closes.
        createConfirmTipDialog.setOnDismissListener(new DismissListener(activityResultLauncher, 3));
        createConfirmTipDialog.show();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ImportAudioDialogJob job = (ImportAudioDialogJob) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }
}
