/*
 * Output channel layouts a player can be asked to use.
 */
package app.player;

public enum SoundChannel {
    STEREO,
    LEFT,
    RIGHT,
    FIVE_POINT_1,
    SEVEN_POINT_1
}
