/*
 * Seek-bar listener with two modes picked by action. Mode 0 passes user-made progress to a
 * callback and ignores touch tracking. Every other mode drives the playback test screen: it
 * updates the clock label while dragging, flags userSeeking between touch start and stop, and
 * seeks the player on release.
 */
package app.welnovel;

import android.widget.SeekBar;

import com.galtavo.transaient.databinding.ActivityVideoPcmAsrTestBinding;
import com.galtavo.transaient.ui.base.BaseDataBindActivity;
import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity;

import app.insets.TimeSizeFormatKt;
import app.player.PlayerApi;

/**
 * Action 0 forwards user progress to a kotlin.jvm.functions.Function1 target. Any other action casts target to
 * VideoPcmAsrTestActivity, so a target of the wrong type throws ClassCastException.
 */
public final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    public final int action;
    public final Object target;

    public SeekBarChangeHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.action) {
            case 0:
                // Progress set from code is not forwarded, so programmatic updates do not loop
                // back into the callback.
                if (fromUser) {
                    ((kotlin.jvm.functions.Function1) this.target).invoke(progress);
                }
                return;
            default:
                if (fromUser) {
                    BaseDataBindActivity activity = (VideoPcmAsrTestActivity) this.target;
                    ((ActivityVideoPcmAsrTestBinding) activity.getBinding()).tvCurrentTime
                            .setText(TimeSizeFormatKt.formatMillisClock(progress));
                }
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.action) {
            case 0:
                break;
            default:
                ((VideoPcmAsrTestActivity) this.target).userSeeking = true;
                break;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.action) {
            case 0:
                break;
            default:
                VideoPcmAsrTestActivity activity = (VideoPcmAsrTestActivity) this.target;
                // userSeeking is cleared before the null check, so it is reset even when seekBar
                // is null.
                activity.userSeeking = false;
                if (seekBar != null) {
                    // The bar's progress is taken as the target position, in the same millisecond
                    // units the clock label formats.
                    long position = seekBar.getProgress();
                    PlayerApi player = activity.playerHolder.player;
                    // With no player attached the seek is skipped, but the progress display is
                    // still updated.
                    if (player != null) {
                        player.seek(position);
                    }
                    VideoPcmAsrTestActivity.updateProgress(activity, position,
                            ((ActivityVideoPcmAsrTestBinding) activity.getBinding()).seekBar.getMax());
                }
                break;
        }
    }
}
