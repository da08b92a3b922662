package animation;

import io.reactivex.disposables.c;

public final class PluginHolder {
     public final ExPageConstants plugin;

     /**
      * Keeps only the plugin passed in; the field never changes afterwards.
      */
     public PluginHolder(ExPageConstants mixAnimPlugin) {
          c.k(mixAnimPlugin, "mixAnimPlugin");
          this.plugin = mixAnimPlugin;
     }
}
