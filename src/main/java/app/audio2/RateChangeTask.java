/*
 * Background task that passes rate to the owner's player.setVolume. It returns 0, which the empty
 * onSuccess ignores.
 */
package app.audio2;

import com.blankj.utilcode.util.ThreadUtils;

public final class RateChangeTask extends ThreadUtils.SimpleTask<Float> {
    public final float rate;
    public final TranslationAudioPlayer owner;

    public RateChangeTask(TranslationAudioPlayer translationAudioPlayer, float rate) {
        this.owner = translationAudioPlayer;
        this.rate = rate;
    }

    @Override
    public Float doInBackground() {
        this.owner.player.setVolume(this.rate);
        return Float.valueOf(0.0f);
    }

    @Override // com.blankj.utilcode.util.ThreadUtils.Task
    public void onSuccess(Float result) {
    }
}
