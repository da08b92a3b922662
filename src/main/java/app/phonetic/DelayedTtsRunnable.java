/*
 * Speaks one text on the UI thread after a delay. PlayTtsRunnable schedules it, and when it runs
 * it passes the stored id, text, stream type and language code to TtsPlayer.speakWithLanguage.
 */
package app.phonetic;

import com.blankj.utilcode.util.ActivityUtils;

public final class DelayedTtsRunnable implements Runnable {
    /**
     * Records which PlayTtsRunnable path scheduled it: 0 after stopping playback that was under
     * way, 1 on the fast path after stopping, and 2 without stopping. Every branch of run makes
     * the same call.
     */
    public final int kind;
    public final TtsPlayer player;
    public final String id;
    public final String text;
    public final String languageCode;
    public final int streamType;

    public DelayedTtsRunnable(
            TtsPlayer ttsPlayer,
            String id,
            String text,
            String languageCode,
            int streamType,
            int kind
    ) {
        this.kind = kind;
        this.player = ttsPlayer;
        this.id = id;
        this.text = text;
        this.languageCode = languageCode;
        this.streamType = streamType;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The top activity is looked up when the delay ends, not when the task was
                // scheduled, so it is whichever activity is in front at speaking time.
                this.player.speakWithLanguage(
                        ActivityUtils.getTopActivity(),
                        this.id,
                        this.text,
                        this.streamType,
                        this.languageCode
                );
                return;
            case 1:
                this.player.speakWithLanguage(
                        ActivityUtils.getTopActivity(),
                        this.id,
                        this.text,
                        this.streamType,
                        this.languageCode
                );
                return;
            default:
                this.player.speakWithLanguage(
                        ActivityUtils.getTopActivity(),
                        this.id,
                        this.text,
                        this.streamType,
                        this.languageCode
                );
        }
    }
}
