/*
 * Gathers what memory sizing draws on: the Context, the ActivityManager, and a PluginHost built
 * from the display metrics. It also holds a multiplier that starts at 1 and is set to 0 on a
 * low-RAM device.
 */
package app.cache;

import android.app.ActivityManager;
import android.content.Context;

import display.PluginHost;

public final class MemoryConfig {
    public final Context context;
    public final ActivityManager activityManager;
    public final PluginHost bitmapPool;
    public float memoryMultiplier = 1;

    public MemoryConfig(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.bitmapPool = new PluginHost(context.getResources().getDisplayMetrics(), 8);
        if (this.activityManager.isLowRamDevice()) {
            this.memoryMultiplier = 0.0f;
        }
    }
}
