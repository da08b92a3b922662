/*
 * Handles a click on the record control view by storing an emotion on/off flag, with mode 0
 * meaning on and any other mode meaning off. Both branches run the same three steps: save the flag
 * through the cache interface, refresh the view's fourth button, then hand the same boolean to the
 * view's emotion callback.
 */
package app.recording;

import android.view.View;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.main_audio.view.record.AudioRecordBottomRecordControlView;

import io.reactivex.disposables.CoreUtils;

import kotlin.jvm.functions.Function1;

public final class EmotionClickListener implements View.OnClickListener {
    public final int mode;
    public final AudioRecordBottomRecordControlView view;

    public EmotionClickListener(AudioRecordBottomRecordControlView audioRecordBottomRecordControlView, int mode) {
        this.mode = mode;
        this.view = audioRecordBottomRecordControlView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioRecordBottomRecordControlView audioRecordBottomRecordControlView = this.view;
        // Only 0 selects true; every other value, including negative ones, takes the false branch.
        switch (this.mode) {
            case 0:
                CoreUtils.checkParameterNotNull(audioRecordBottomRecordControlView, "this$0");
                ServiceHub.getCacheInterface().saveEmotionStatus(true);
                // The refresh comes after the save so the button reads the value just written; a
                // null emotion callback simply ends the click without notifying anyone.
                audioRecordBottomRecordControlView.refreshButton4State();
                Function1 emotionCallBack = audioRecordBottomRecordControlView.getEmotionCallBack();
                if (emotionCallBack != null) {
                    emotionCallBack.invoke(Boolean.TRUE);
                    return;
                }
                return;
            default:
                CoreUtils.checkParameterNotNull(audioRecordBottomRecordControlView, "this$0");
                ServiceHub.getCacheInterface().saveEmotionStatus(false);
                audioRecordBottomRecordControlView.refreshButton4State();
                Function1 emotionCallBack2 = audioRecordBottomRecordControlView.getEmotionCallBack();
                if (emotionCallBack2 != null) {
                    emotionCallBack2.invoke(Boolean.FALSE);
                    return;
                }
                return;
        }
    }
}
