/*
 * One Runnable whose taskId picks an unrelated job, with target cast to the type that job expects;
 * a target of the wrong type for its id throws ClassCastException. Id 0 is AudioPlayer's progress
 * poll, id 1 polls an AudioController until it stops being ready, and id 2 drives a test
 * activity's progress display; these three reschedule themselves. Id 3 runs a blocking
 * record-and-play loop. Ids 4 to 14 run one-shot view, callback or subscriber actions. Any other
 * id flushes the VmsClient counters to a content provider.
 */
package app.audio2;

import android.content.ContentValues;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.Uri;
import android.widget.TextView;

import androidx.compose.runtime.q0_2;

import app.callbacks.CompletionCallback;
import app.fetch.ImageFetcher;
import app.holders.CallbackHolder;
import app.insets.ViewExtensionsKt;
import app.player.PlayerApi;
import app.tasks.TaskRunner;
import app.vms.VmsClient;
import camera.BufferPool;
import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.Speex;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity;
import com.galtavo.transaient.ui.test.noise.NoiseTestActivity;
import com.galtavo.transaient.view.AutoRecyclerView;
import com.galtavo.transaient.view.BackBottomImageView;
import com.zenderex.loading.dialog.LoadingDialog;
import io.reactivex.internal.operators.flowable.DelaySubscriber;
import io.reactivex.internal.operators.flowable.UnsubscribeOnSubscriber;
import java.lang.ref.WeakReference;

public final class UiTask implements Runnable {
    /**
     * Selects the branch in run. The WeakReference constructor fixes it to 4.
     */
    public final int taskId;
    public final Object target;

    public UiTask(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Holds the TextView weakly, so the pending task does not keep it alive.
     */
    public UiTask(WeakReference target) {
        this.taskId = 4;
        this.target = target;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;

        boolean zCondition = true;
        switch (taskId) {
            case 0:
                AudioPlayer player = (AudioPlayer) this.target;
                // The loop ends by not reposting once paused is set. With no engine it still keeps
                // polling.
                if (!player.paused) {
                    PlayerApi core = player.player;
                    if (core != null) {
                        long duration = core.getDuration();
                        long currentPosition = core.getCurrentPosition();
                        PlayerListener playerListener = player.callback;
                        if (playerListener != null) {
                            // Reports position before total, e.g. onProgress(1200, 5000) at 1.2 s
                            // into a 5 s track.
                            playerListener.onProgress(currentPosition, duration);
                        }
                    }
                    ThreadUtils.runOnUiThreadDelayed(this, 200L);
                }
                return;
            case 1:
                AudioController player2 = (AudioController) this.target;
                // Reposts every 500 ms while the player is ready, and runs the release callback
                // once it is not.
                if (player2.player.core.isReady()) {
                    ThreadUtils.runOnUiThreadDelayed(this, 500L);
                } else {
                    AudioController.runReleaseCallback(player2);
                }
                return;
            case 2:
                VideoPcmAsrTestActivity activity = (VideoPcmAsrTestActivity) this.target;
                // Skips the update while suspended or while the user drags the seek bar, but keeps the polling chain alive.
                if (activity.progressSuspended || activity.userSeeking) {
                    activity.scheduleProgress();
                    return;
                }
                PlayerApi player3 = activity.playerHolder.player;
                // Progress is only shown for a player that is playing or paused.
                if (player3 != null && (player3.isPlaying() || player3.isPause())) {
                    long orDefault2 = com.bumptech.glide.d_2.atLeast(player3.getDuration(), 0L);
                    long orDefault3 = com.bumptech.glide.d_2.atLeast(player3.getCurrentPosition(), 0L);
                    VideoPcmAsrTestActivity.updateProgress(activity, orDefault3, orDefault2);
                    activity.updatePlayButton();
                }
                activity.scheduleProgress();
                return;
            case 3:
                // Plays the recorded microphone audio back through the track while recording is on.
                Thread.currentThread().setPriority(10);
                NoiseTestActivity noiseActivity = (NoiseTestActivity) this.target;
                while (noiseActivity.recording) {
                    try {
                        AudioRecord audioRecord = noiseActivity.audioRecord;
                        // A missing recorder reads as -1 and ends the loop.
                        int i = audioRecord != null ? audioRecord.read(noiseActivity.buffer, 0, noiseActivity.bufferSize) : -1;
                        // A count below 2 means 0 or 1 retries the read, while a negative error
                        // code ends the loop. Example: 640 read values are denoised when enabled
                        // and written back as 640.
                        if (i < 2) {
                            if (i >= 0) {
                                continue;
                            } else {
                                break;
                            }
                        } else {
                            if (noiseActivity.speexEnabled) {
                                Speex.denoise(noiseActivity.buffer);
                            }
                            AudioTrack audioTrack2 = noiseActivity.audioTrack;
                            if (audioTrack2 != null) {
                                audioTrack2.write(noiseActivity.buffer, 0, i);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("MainActivity", "Error during recording", e);
                        break;
                    }
                }
                // After the loop, Speex state is torn down only when it was in use.
                if (noiseActivity.speexEnabled) {
                    try {
                        Speex.destory();
                        return;
                    } catch (Exception e2) {
                        Log.e("MainActivity", "Error destroying Speex", e2);
                        return;
                    }
                }
                return;
            case 4:
                WeakReference weakReference = (WeakReference) this.target;
                // Null once the view has been collected, in which case nothing happens.
                TextView textView = (TextView) weakReference.get();
                if (textView != null) {
                    // Clearing then setting the selection makes the selected state change even if
                    // it was already on, so the view reacts to it afresh.
                    textView.setSelected(false);
                    textView.setSelected(true);
                    return;
                }
                return;
            case 5:
                AutoRecyclerView autoRecyclerView = (AutoRecyclerView) this.target;
                // Remaining scroll distance below the visible area is range minus extent minus
                // offset. Example: 1000 - 400 - 595 = 5, which is 10 or less, so false is passed.
                int iComputeVerticalScrollRange = (autoRecyclerView.computeVerticalScrollRange() - autoRecyclerView.computeVerticalScrollExtent()) - autoRecyclerView.computeVerticalScrollOffset();
                kotlin.jvm.functions.Function1 onScrollFinished = autoRecyclerView.getOnScrollFinished();
                if (onScrollFinished != null) {
                    if (iComputeVerticalScrollRange <= 10) {
                        zCondition = false;
                    }
                    onScrollFinished.invoke(Boolean.valueOf(zCondition));
                }
                return;
            case 6:
                ViewExtensionsKt.hideView((BackBottomImageView) this.target);
                return;
            case 7:
                try {
                    ((com.bumptech.glide.manager.r_2) this.target).wakeup();
                    return;
                } catch (Exception unused) {
                    android.util.Log.i("NIO", "Selector Exception? L Preview?");
                    return;
                }
            case 8:
                ((TaskRunner) this.target).runTask();
                return;
            case 9:
                CompletionCallback callback = ((CallbackHolder) ((q0_2) this.target).callbackHolder).getCallback();
                // When no callback is set, nothing runs.
                if (callback != null) {
                    callback.onComplete();
                    return;
                }
                return;
            case 10:
                ((LoadingDialog) this.target).getDialog().show();
                return;
            case 11:
                TextView boundTextView = (TextView) ((BufferPool) this.target).view;
                // Setting the same text again makes the bound TextView refresh with its current
                // content.
                boundTextView.setText(boundTextView.getText());
                return;
            case 12:
                TextView textView2 = (TextView) this.target;
                textView2.setText(textView2.getText());
                return;
            case 13:
                DelaySubscriber subscriberWrapper = (DelaySubscriber) this.target;
                // finally disposes the worker even if onComplete throws.
                try {
                    subscriberWrapper.downstream.onComplete();
                    return;
                } finally {
                    subscriberWrapper.worker.dispose();
                }
            case 14:
                ((UnsubscribeOnSubscriber) this.target).upstream.cancel();
                return;
            default:
                // Reports the pending id statistics counters to the vivo id provider and clears them.
                if (VmsClient.oaidA + VmsClient.oaidB + VmsClient.oaidC + VmsClient.oaidD + (VmsClient.vaidA + VmsClient.vaidB + VmsClient.vaidC + VmsClient.vaidD) + (VmsClient.aaidA + VmsClient.aaidB + VmsClient.aaidC + VmsClient.aaidD) > 0) {
                    // Each of the three ids is computed from its four counters by computeId and
                    // sent as one row in a single bulkInsert. The logged value is the inserted row
                    // count.
                    ContentValues[] contentValuesArray = new ContentValues[1];
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("oaid", VmsClient.computeId((VmsClient) this.target, VmsClient.oaidA, VmsClient.oaidB, VmsClient.oaidC, VmsClient.oaidD));
                    contentValues.put("vaid", VmsClient.computeId((VmsClient) this.target, VmsClient.vaidA, VmsClient.vaidB, VmsClient.vaidC, VmsClient.vaidD));
                    contentValues.put("aaid", VmsClient.computeId((VmsClient) this.target, VmsClient.aaidA, VmsClient.aaidB, VmsClient.aaidC, VmsClient.aaidD));
                    contentValuesArray[0] = contentValues;
                    ImageFetcher imageFetcher = VmsClient.imageFetcher;
                    Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo");
                    if (uri != null) {
                        try {
                            android.util.Log.d("VMS_SDK_DB",
                                    "insert:" + imageFetcher.context.getContentResolver().bulkInsert(uri, contentValuesArray));
                        } catch (Exception e) {
                            android.util.Log.e("VMS_SDK_DB", "return insert is error");
                        }
                    }
                    // Counters are zeroed after the attempt, whether or not the insert succeeded,
                    // so each count is reported at most once.
                    VmsClient.aaidA = 0;
                    VmsClient.aaidB = 0;
                    VmsClient.aaidC = 0;
                    VmsClient.aaidD = 0;
                    VmsClient.vaidA = 0;
                    VmsClient.vaidB = 0;
                    VmsClient.vaidC = 0;
                    VmsClient.vaidD = 0;
                    VmsClient.oaidA = 0;
                    VmsClient.oaidB = 0;
                    VmsClient.oaidC = 0;
                    VmsClient.oaidD = 0;
                    return;
                }
                // A sum of 0 or less means nothing is sent.
                return;
        }
    }
}
