/*
 * Single-method callback receiving an audio player together with the result of an audio stream
 * request.
 */
package app.callbacks;

import app.audioplayer.AudioPlayerApi;
import app.audioplayer.AudioStreamRequestResult;

public interface ResultCallback {

    void onResult(AudioPlayerApi audioPlayer, AudioStreamRequestResult audioStreamRequestResult);
}
