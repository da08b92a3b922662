/*
 * Asks the user to confirm an audio import and then opens the system file picker. The coroutine
 * body never suspends. It builds a confirm tip dialog with the import title and an MP3-only hint,
 * attaches a dismiss listener that launches the activity's file picker, and shows the dialog.
 */
package chat.note;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.ResultKt;
import android.content.Intent;
import app.player.BluetoothUiHelper;
import app.reflect.CompatUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.chat.chat.AiChatActivity;
import com.galtavo.transaient.ui.dialog.ConfirmDialog;
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog;

public final class ImportAudioDialogJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AiChatActivity activity;

    public ImportAudioDialogJob(AiChatActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImportAudioDialogJob(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int confirmInitialValue = ConfirmDialog.initialValue;
        // The launcher is read before the dialog exists, so the listener captures this instance
        // instead of looking one up on dismissal.
        ActivityResultLauncher activityResultLauncher = activity.getFilePickerLauncher();
        ConfirmTipDialog createConfirmTipDialog = BluetoothUiHelper.createConfirmTipDialog(activity, CompatUtils.getStringRes(R.string.import_audio_954024), CompatUtils.getStringRes(R.string.only_mp3_audio_files_can_be_imported_and_cannot_exceed_f327c7), null);
        // The launcher is tied to dismissal, so whatever the listener does with it happens only
        // once the dialog closes.
        // (app.equalizer.DismissListener case 3, a grab-bag of other screens' listeners, written in place.)
        createConfirmTipDialog.setOnDismissListener(dialog -> activityResultLauncher.launch(
                new Intent("android.intent.action.GET_CONTENT").setType("audio/*")
                        .putExtra("android.intent.extra.MIME_TYPES", new String[]{"audio/mpeg", "audio/mp3"})
                        .putExtra("android.intent.extra.LOCAL_ONLY", true)));
        createConfirmTipDialog.show();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ImportAudioDialogJob job = (ImportAudioDialogJob) create(obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }
}
