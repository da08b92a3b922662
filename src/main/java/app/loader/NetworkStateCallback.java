/*
 * Relays connectivity changes to RemoteLogViewer.onNetworkChanged, passing the callback's own name
 * as the reason string. A network becoming available, its link properties changing and its loss
 * all take this path, and the Network arguments are only null-checked, never inspected.
 */
package app.loader;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import androidx.annotation.NonNull;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
   @Override
   public final void onAvailable(@NonNull Network network) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(network, "network");
      RemoteLogViewer.onNetworkChanged("onAvailable");
   }

   @Override
   public final void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(network, "network");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linkProperties, "linkProperties");
      RemoteLogViewer.onNetworkChanged("onLinkPropertiesChanged");
   }

   @Override
   public final void onLost(@NonNull Network network) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(network, "network");
      RemoteLogViewer.onNetworkChanged("onLost");
   }
}
