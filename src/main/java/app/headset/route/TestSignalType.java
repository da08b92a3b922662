package app.headset.route;

/**
 * The signal played on a lane that has no speech of its own (the single-lane fallback of the
 * downlink): silence, a beep, the other lane 48 dB down, a copy of the other lane, or low noise.
 */
public enum TestSignalType {
    SILENCE,
    BEEP,
    SHADOW_48DB,
    COPY_REVERSE,
    RANDOM_LOW_NOISE
}
