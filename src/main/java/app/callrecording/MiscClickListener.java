/*
 * Handles clicks for several views through one class, using the index given at construction to
 * pick the action.
 */
package app.callrecording;

import android.view.View;

import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity;
import com.galtavo.transaient.ui.words.view.HotwordOperateDialog;
import com.tencent.cloud.tuikit.roomkit.view.main.topnavigationbar.CameraSwitchView;

public final class MiscClickListener implements View.OnClickListener {


    public final int index;
    public MiscClickListener(int i) {
        this.index = i;
    }


    @Override
    public final void onClick(View view) {
        // Index 0 calls the activity's no-op handler and the default passes the view to
        // CameraSwitchView.a; indexes 1 to 3 only read a static field and return, which can
        // initialize that field's class but does nothing else here.
        switch (this.index) {
            case 0:
                OnlineCallRecordingActivity.onNoopClick(view);
                return;
            case 1:
                int defaultIndex = TranscriptionActivity.DEFAULT_INDEX;
                return;
            case 2:
                int defaultIndex2 = TranscriptionActivity.DEFAULT_INDEX;
                return;
            case 3:
                HotwordOperateDialog hotwordOperateDialog = HotwordOperateDialog.INSTANCE;
                return;
            default:
                CameraSwitchView.a(view);
                return;
        }
    }
}
