/*
 * Interface whose one constant gives implementers the shared ProtocolHelpers instance.
 */
package app.device.protocol;

public interface HelperHolder {
    ProtocolHelpers DEFAULT = ProtocolHelpers.INSTANCE;
}
