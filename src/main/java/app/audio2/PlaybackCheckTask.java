/*
 * Delayed checks for TranslationAudioPlayer, chosen by taskId. Id 0 polls the owner's player every
 * 500 ms and reports completion once it is no longer ready. Any other id resets the player and
 * restarts that poll 500 ms later.
 */
package app.audio2;

import com.blankj.utilcode.util.ThreadUtils;

public final class PlaybackCheckTask implements Runnable {
    public final int taskId;
    public final TranslationAudioPlayer owner;

    public PlaybackCheckTask(TranslationAudioPlayer translationAudioPlayer, int taskId) {
        this.taskId = taskId;
        this.owner = translationAudioPlayer;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        TranslationAudioPlayer translationAudioPlayer = this.owner;
        switch (i) {
            case 0:
                if (translationAudioPlayer.player.core.isReady()) {
                    ThreadUtils.runOnUiThreadDelayed(this, 500L);
                    return;
                } else {
                    TranslationAudioPlayer.notifyCompletion(translationAudioPlayer);
                    return;
                }
            default:
                translationAudioPlayer.player.reset();
                // Removing the task first keeps only one completion poll pending.
                ThreadUtils.getMainHandler().removeCallbacks(translationAudioPlayer.completionTask);
                ThreadUtils.runOnUiThreadDelayed(translationAudioPlayer.completionTask, 500L);
                return;
        }
    }
}
