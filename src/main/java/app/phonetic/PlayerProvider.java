/*
 * Single-method contract for any object that supplies the current AudioControl player.
 */
package app.phonetic;

import app.audio2.AudioControl;

public interface PlayerProvider {
    AudioControl getPlayer();
}
