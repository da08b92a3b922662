/*
 * Upgrade state that does nothing: execute and onData both ignore their calls.
 */
package app.upgrade.state;

public final class IdleUpgradeState extends UpgradeState {
    @Override
    public final void execute() {
    }

    @Override
    public final void onData(byte[] data) {
    }
}
