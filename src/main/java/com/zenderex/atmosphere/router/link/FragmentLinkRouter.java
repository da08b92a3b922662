/*
 * Shows a fragment inside the current screen. TheRouter creates the fragment for the link, and its
 * arrival callback finds a host Activity and, if that host implements ISwitchPage, hands the
 * fragment over. Any other outcome reports false through the IGoResultCallback, so AbstractLink
 * moves the request on to the next link, which RouterController sets up as ActivityLinkRouter.
 */
package com.zenderex.atmosphere.router.link;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.zenderex.therouter.router.Navigator;
import com.zenderex.therouter.router.RouterException;
import com.zenderex.therouter.router.interceptor.NavigationFragmentCallback;

import toast.ToastManager;

/**
 * @description: fragment跳转
 */
public class FragmentLinkRouter extends WithinTheApplicationLink {


    @Override
    public boolean goRouter(LinkBuilder linkBuilder, IGoResultCallback callback) {
        // When the inherited handling succeeds, no fragment is created.
        boolean b = super.goRouter(linkBuilder, callback);
        if (b) {
            return true;
        }
        return startDefault(linkBuilder, callback);
    }

    private boolean startDefault(LinkBuilder linkBuilder, IGoResultCallback callback) {
        final String link = linkBuilder.jumpConfig.getLink();
        try {
            Navigator navigation = com.zenderex.therouter.TheRouter.build(link);
            addExP(linkBuilder, navigation);

            // The outcome arrives later through this callback; the boolean returned below doesn't
            // decide whether the chain continues.
            navigation.createFragment(new NavigationFragmentCallback() {
                @Override
                public void onArrival(@NonNull Navigator navigator,
                                      @Nullable Fragment fragment) {
                    super.onArrival(navigator, fragment);
                    Log.i("fragmentlink", "fragmentPaths ISwitchPage fragment=" + fragment + "   link=" + link + "  context=" + linkBuilder.context);
                    Context content = linkBuilder.context;
                    // Looks for the host in three steps: the given context, then its
                    // ContextWrapper bases, then the top activity.
                    if (!(content instanceof Activity)) {
                        content = scanForActivity(content);
                    }
                    if (content == null) {
                        content = ActivityUtils.getTopActivity();
                    }
                    // Switches only when the host implements ISwitchPage and a fragment was
                    // created; both conditions are needed for a true result.
                    if (content instanceof ISwitchPage) {
                        if (fragment != null) {
                            ((ISwitchPage) content).switchFragmentPage(fragment, navigator);
                            callback.onResult(true);
                            return;
                        }
                    } else {
                        Log.i("fragmentlink", "fragmentPaths  no ISwitchPage content=" + content);
                    }
                    // Reached when there is no fragment or no ISwitchPage host, so the next link
                    // gets the request.
                    callback.onResult(false);
                }

                @Override
                public void onLost(@NonNull Navigator navigator) {
                    super.onLost(navigator);
                    Log.i("fragmentlink", "fragmentPaths  onLost");
                    // An unknown fragment path also falls through to the next link.
                    callback.onResult(false);
                }

                @Override
                public void onInterrupt(@NonNull Navigator navigator,
                                        @NonNull Throwable throwable) {
                    super.onInterrupt(navigator, throwable);
                    Log.i("fragmentlink", "fragmentPaths  onInterrupt");
                    // An interruption doesn't call the result callback, so the chain stops here. A
                    // RouterException message is also shown as a toast.
                    RouterGoInterceptorCallback routerGoInterceptorCallback = linkBuilder.getRouterGoInterceptorCallback();
                    if (routerGoInterceptorCallback != null) {
                        routerGoInterceptorCallback.onInterrupt(throwable);
                    }
                    if (throwable instanceof RouterException) {
                        ToastManager.get().showToast(throwable.getMessage());
                    }
                }
            });
            return true;
        } catch (Exception e) {
            Log.i("fragmentlink", "fragmentPaths  exception " + e.getMessage());
            // A build failure returns false. inspectionRouter doesn't read this value, and no
            // callback is made.
            return false;
        }

    }

    public Activity scanForActivity(Context cont) {
        // Unwraps ContextWrapper layers recursively and returns null for any other kind of
        // context.
        if (cont == null) return null;
        else if (cont instanceof Activity) return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }
}
