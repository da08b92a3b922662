package app.vms;

import app.fetch.ImageFetcher;

/**
 * Stand-in for the phone maker's device id SDK (an advertising id service, not served): the
 * statistics counters of its three ids (oaid, vaid, aaid), which UiTask reports to the maker's id
 * provider and clears. Nothing here creates a client, so the counters stay 0 and nothing is sent.
 */
public final class VmsClient {
    public static int oaidA, oaidB, oaidC, oaidD;
    public static int vaidA, vaidB, vaidC, vaidD;
    public static int aaidA, aaidB, aaidC, aaidD;
    public static ImageFetcher imageFetcher;

    /** One id's four counters, as the provider's statistics row takes them. */
    public static String computeId(VmsClient client, int a, int b, int c, int d) {
        return a + "," + b + "," + c + "," + d;
    }
}
