/*
 * Callback that also receives raw audio data with its format parameters and may throw IOException.
 */
package app.player;

import java.io.IOException;

public interface AudioDataCallback extends ExtendedPlayerCallback {
   void onWriteAudioData(int streamType, int sampleFormat, int sampleRate, int channels, int frameSize, int durationMs, byte[] audioData) throws IOException;
}
