/*
 * A main-thread runnable for ChatPlaybackCoordinator whose mode picks its job. Mode 0 reposts
 * itself every POLL_INTERVAL_MS while the core is ready and ends playback once it is not. Any
 * other mode resets the player and schedules the owner's mode-0 task.
 */
package app.audio2;

import com.blankj.utilcode.util.ThreadUtils;

public final class PlaybackPollTask implements Runnable {

    /**
     * 0. 定期检测音频是否播放完成；
     * 1. 重置播放器并重新开始检测；
     */
    public final int mode;
    public final ChatPlaybackCoordinator owner;

    public PlaybackPollTask(ChatPlaybackCoordinator owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int i = mode;
        ChatPlaybackCoordinator owner = this.owner;
        switch (i) {
            case 0:
                if (!owner.player.core.isReady()) {
                    ChatPlaybackCoordinator.finishPlayback(owner);
                } else {
                    ThreadUtils.runOnUiThreadDelayed(this, ChatPlaybackCoordinator.POLL_INTERVAL_MS);
                }
                break;
            default:
                owner.player.reset();
                // Removing first keeps a single poll chain running even if refreshTask was already
                // posted.
                ThreadUtils.getMainHandler().removeCallbacks(owner.refreshTask);
                ThreadUtils.runOnUiThreadDelayed(owner.refreshTask, 500L);
                break;
        }
    }
}
