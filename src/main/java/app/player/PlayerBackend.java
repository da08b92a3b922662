/*
 * Backend contract the controller drives: PlayerApi calls plus surface binding, raw audio writes,
 * video size, async prepare and reset.
 */
package app.player;

import android.view.Surface;

/*
播放器核心接口
 */
public interface PlayerBackend extends PlayerApi {

    void setSurface(Surface surface);

    void writeAudio(byte[] audioData, int length);

    void setVideoSize(int width, int height);

    void prepareAsync();

    void reset();
}
