package app.callrecording;

/**
 * What the online call recording screen does once a save ends: open the note's details after the
 * headset teardown, tear down and finish, or show the call-end or Bluetooth-disconnect tip first
 * (the last two keep the call-end auto-save tip active).
 */
public enum SaveEndAction {
    NavigateDetailAfterTeardown,
    TeardownFinish,
    CallEndTipThenDetail,
    BluetoothDisconnectTipThenDetail
}
