package device.carryover;

/**
 * The model a carry-over config remembers from the last connected earphone; NONE when that config
 * was neither Air1 nor Air1s.
 */
public enum AirModel {
    NONE,
    AIR1,
    AIR1S
}
