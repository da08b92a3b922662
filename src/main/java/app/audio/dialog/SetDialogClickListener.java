/*
 * A click listener for the transcription settings dialog whose action is chosen by the index given
 * at construction. Index 0 selects the phone as the recording method. Index 1 selects the
 * earphone, but only while the earphone state reports Bluetooth connected. Both skip all work when
 * that method is already current. Index 2 dismisses the dialog. Any other index dismisses it and
 * then starts TranscriptionNoteLoader with a scope built on the main dispatcher. The dialog's
 * recordMethodState holds the current method, and selectRecordMethod is then called on the dialog
 * with the same method.
 */
package app.audio.dialog;

import android.view.View;

import com.galtavo.entity.ann.IRecordMethod;
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionSetDialog;

import app.recording.RecordMethodManager;
import app.tws.BleController;
import kotlinx.coroutines.Dispatchers;
import coroutines.MainDispatcherLoader;
import core.ChatCancelFlag;
import scheduling.SchedulerDispatcher;

public final class SetDialogClickListener implements View.OnClickListener {
    public final int index;

    public final AudioTranscriptionSetDialog dialog;

    public SetDialogClickListener(AudioTranscriptionSetDialog audioTranscriptionSetDialog, int index) {
        this.index = index;
        this.dialog = audioTranscriptionSetDialog;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        AudioTranscriptionSetDialog dialog = this.dialog;
        switch (index) {
            case 0: {
                int initialState = AudioTranscriptionSetDialog.INITIAL_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                RecordMethodManager mgr = dialog.recordMethodState;
                // A null manager or a null current method does not count as already on the phone,
                // so selection goes ahead in those cases.
                if (mgr != null) {
                    IRecordMethod imethod = mgr.recordMethod;
                    if (imethod != null && imethod.isMobilePhone()) {
                        return;
                    }
                }
                // The manager is set first and the dialog second. With a null manager only the
                // dialog call happens.
                RecordMethodManager mgr2 = dialog.recordMethodState;
                if (mgr2 != null) {
                    mgr2.setRecordMethod(IRecordMethod.MobilePhone.INSTANCE);
                }
                dialog.selectRecordMethod(IRecordMethod.MobilePhone.INSTANCE);
                break;
            }
            case 1: {
                int initialState = AudioTranscriptionSetDialog.INITIAL_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                BleController.INSTANCE.getClass();
                // When the earphone is not connected the click does nothing: the current method
                // and the dialog are left as they were.
                if (BleController.getTwsState().isBtConnected()) {
                    RecordMethodManager mgr3 = dialog.recordMethodState;
                    if (mgr3 != null) {
                        IRecordMethod imethod2 = mgr3.recordMethod;
                        if (imethod2 != null && imethod2.isEarphone()) {
                            return;
                        }
                    }
                    RecordMethodManager mgr4 = dialog.recordMethodState;
                    if (mgr4 != null) {
                        mgr4.setRecordMethod(IRecordMethod.Earphone.INSTANCE);
                    }
                    dialog.selectRecordMethod(IRecordMethod.Earphone.INSTANCE);
                    break;
                }
                break;
            }
            case 2: {
                int initialState = AudioTranscriptionSetDialog.INITIAL_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                break;
            }
            default: {
                int initialState = AudioTranscriptionSetDialog.INITIAL_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                SchedulerDispatcher scheduler = Dispatchers.Main;
                // The call receives a scope built on the main dispatcher and a fresh
                // TranscriptionNoteLoader tied to this dialog. It runs after dismiss has already
                // been requested.
                com.bumptech.glide.f_2.n0(ChatCancelFlag.createScope(MainDispatcherLoader.mainDispatcher), null, 0,
                        new TranscriptionNoteLoader(dialog, null), 3);
                break;
            }
        }
    }
}
