/*
 * Queries the current communication device through an API 31 call and discards the result.
 */
package audio.route;

import android.media.AudioManager;

public abstract class CommDeviceHelper {
    public static void queryCommunicationDevice(AudioManager audioManager) {
        audioManager.getCommunicationDevice();
    }
}
