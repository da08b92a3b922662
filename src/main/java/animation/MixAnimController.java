/*
 * Keeps the plugin it was built for, plus three f0_2 instances, each constructed with 24. The
 * state field is left null by the constructor.
 */
package animation;

import androidx.compose.runtime.f0_2;

import kotlin.jvm.internal.Intrinsics;

public final class MixAnimController {
     public final ExPageConstants plugin;
     public final f0_2 layerCache;
     public final f0_2 imageCache;
     public final f0_2 textCache;
     public BluetoothResetEvent state;

     public MixAnimController(ExPageConstants mixAnimPlugin) {
          Intrinsics.checkParameterIsNotNull(mixAnimPlugin, "mixAnimPlugin");
          this.plugin = mixAnimPlugin;
          this.imageCache = new f0_2(24);
          this.textCache = new f0_2(24);
          this.layerCache = new f0_2(24);
     }
}
