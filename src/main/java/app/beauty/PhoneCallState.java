package app.beauty;

/** The phone's call state as PhoneCallUtils reads it. */
public enum PhoneCallState {
    IDLE,
    RINGING,
    OFFHOOK
}
