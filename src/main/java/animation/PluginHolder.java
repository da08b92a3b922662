/*
 * Holds a non-null reference to the plugin passed in at construction.
 */
package animation;

import kotlin.jvm.internal.Intrinsics;

public final class PluginHolder {
     public final ExPageConstants plugin;

     public PluginHolder(ExPageConstants mixAnimPlugin) {
          Intrinsics.checkParameterIsNotNull(mixAnimPlugin, "mixAnimPlugin");
          this.plugin = mixAnimPlugin;
     }
}
