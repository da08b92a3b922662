/*
 * Callback that receives a raw response when no upgrade state is attached to the channel.
 */
package app.upgrade.state;

public interface OriginalDataListener {
    void receiveOriginalData(byte[] data);
}
