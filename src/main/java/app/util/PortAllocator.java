/*
 * Hands out random ports and records each one in a static list. The method is synchronized, so
 * concurrent callers share that list one at a time.
 */
package app.util;

import java.util.ArrayList;
import java.util.Random;

public abstract class PortAllocator {
    public static final ArrayList usedPorts = new ArrayList<>();

    public static final Random random = new Random();

    public static synchronized int allocatePort(int max) {
        int min;
        int port;
        while(true) {
            // Above 20000 the range is [max-10000, max), otherwise [max/2, max). For example, max
            // 30000 gives 20000..29999 and max 8000 gives 4000..7999. A max of 0 or less makes
            // nextInt throw.
            min = max > 20000 ? max - 10000 : max / 2;
            port = random.nextInt(max - min) + min;
            // 1025 is always rejected, and the loop keeps drawing until it finds an unused port.
            // If every port in the range is taken, it never returns.
            if (port != 1025 && !usedPorts.contains(port)) {
                usedPorts.add(port);
                return port;
            }
        }
    }
}
