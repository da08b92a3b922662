/*
 * Holds one reading of the earphone's links: three addresses, which links are connected, the
 * transport and address that commands use, and readiness flags for commands and notifications.
 * Every field is final and set once by the constructor, so a reading never changes after it is
 * made, and a new reading means a new object.
 */
package linkstate;

import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneCommandTransport;

/** One reading of the earphone's links: the addresses, which links are up, and whether commands and notifications can go. */
public final class EarphoneLinkState {
    public final String btMac;
    public final String earphoneBleMac;
    public final String reportBleMac;
    public final boolean btConnected;
    public final boolean earphoneBleTransportConnected;
    public final boolean hasEarphoneIdentity;
    public final boolean earphoneSppConnected;
    public final EarphoneCommandTransport transportMode;
    public final String commandMac;
    public final boolean commandReady;
    public final boolean hasEarphoneCommandLink;
    public final boolean transportConnected;
    public final boolean commandLinkReady;
    public final boolean notifyReady;

    /**
     * Values are stored exactly as passed, with nothing checked or derived here. Related flags
     * such as commandReady, commandLinkReady and transportConnected are only as consistent as the
     * caller makes them.
     */
    public EarphoneLinkState(String btMac, String earphoneBleMac, String reportBleMac, boolean btConnected,
                             boolean earphoneBleTransportConnected, boolean hasEarphoneIdentity, boolean earphoneSppConnected,
                             EarphoneCommandTransport transportMode, String commandMac, boolean commandReady,
                             boolean hasEarphoneCommandLink, boolean transportConnected, boolean commandLinkReady,
                             boolean notifyReady) {
        // The constructor takes a long run of positional booleans, so callers must keep the
        // parameter order exactly; two swapped flags compile without complaint.
        this.btMac = btMac;
        this.earphoneBleMac = earphoneBleMac;
        this.reportBleMac = reportBleMac;
        this.btConnected = btConnected;
        this.earphoneBleTransportConnected = earphoneBleTransportConnected;
        this.hasEarphoneIdentity = hasEarphoneIdentity;
        this.earphoneSppConnected = earphoneSppConnected;
        this.transportMode = transportMode;
        this.commandMac = commandMac;
        this.commandReady = commandReady;
        this.hasEarphoneCommandLink = hasEarphoneCommandLink;
        this.transportConnected = transportConnected;
        this.commandLinkReady = commandLinkReady;
        this.notifyReady = notifyReady;
    }
}
