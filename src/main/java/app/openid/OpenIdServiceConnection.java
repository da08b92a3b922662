/*
 * Receives binding callbacks for a remote service and stores the resulting interface on the shared
 * MarkdownParser holder. On connect it uses a same-process implementation or wraps the binder in a
 * proxy, assigns it, then notifies the holder's lock. On disconnect it clears the reference.
 */
package app.openid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import aidl.OpenIdConstants;
import aidl.OpenIdService;
import aidl.OpenIdServiceProxy;

import parser.MarkdownParser;

public final class OpenIdServiceConnection implements ServiceConnection {

    public final MarkdownParser holder;

    public OpenIdServiceConnection(MarkdownParser markdownParser) {
        this.holder = markdownParser;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        MarkdownParser target = this.holder;
        int code = OpenIdConstants.code;
        OpenIdService openIdService;
        // A null binder still leads to the notify below, so a waiting thread wakes and finds
        // service null.
        if (iBinder == null) {
            openIdService = null;
        } else {
            // Use the local implementation when the binder lives in this process, otherwise wrap it in a proxy
            IInterface localInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (localInterface != null && localInterface instanceof OpenIdService) {
                openIdService = (OpenIdService) localInterface;
            } else {
                OpenIdServiceProxy proxy = new OpenIdServiceProxy();
                proxy.remote = iBinder;
                openIdService = proxy;
            }
        }
        target.service = openIdService;
        // notify needs the lock's monitor, or it throws IllegalMonitorStateException. The service
        // is assigned first so that the woken thread sees it. notify wakes only one waiting
        // thread.
        synchronized (this.holder.lock) {
            this.holder.lock.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Unlike connect, this sends no notify.
        this.holder.service = null;
    }
}
