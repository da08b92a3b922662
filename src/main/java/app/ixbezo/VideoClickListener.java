package app.ixbezo;

import android.view.View;

import app.player.BasePlayer;
import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity;

/**
 * Clicks of the video test screen: kind 0 picks a video file, kind 1 pauses a playing video or
 * plays (resumes or replays) it.
 */
public final class VideoClickListener implements View.OnClickListener {
    public final VideoPcmAsrTestActivity activity;
    public final int kind;

    public VideoClickListener(VideoPcmAsrTestActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        VideoPcmAsrTestActivity activity = this.activity;
        if (this.kind == 0) {
            activity.getFilePicker().launch(new String[]{"video/*"});
            return;
        }
        BasePlayer player = activity.playerHolder.player;
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            // A pause keeps the task open: play resumes it with the same taskId.
            player.pause(true);
            activity.setSendingAudio(false);
            activity.cancelProgress();
            activity.updatePlayButton();
            activity.showMessage("已暂停");
        } else {
            activity.play();
        }
    }
}
