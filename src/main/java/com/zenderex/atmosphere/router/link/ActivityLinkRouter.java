/*
 * Opens in-app pages through TheRouter. goRouter first tries the inherited in-app handling and
 * falls back to startDefault, which builds a Navigator from the link, adds extras and starts
 * navigation. The NavigationCallback forwards the arrival, create, lost, interrupt and
 * activity-result events to the callbacks held in the LinkBuilder. When an activity result is
 * wanted, a headless OnActResultEventDispatcherFragment is attached to the calling
 * FragmentActivity to receive it, and it is removed again once the result or an interruption
 * arrives.
 */
package com.zenderex.atmosphere.router.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.Utils;
import com.zenderex.atmosphere.router.R;
import com.zenderex.atmosphere.router.RouterController;
import com.zenderex.therouter.router.Navigator;
import com.zenderex.therouter.router.fragment.OnActResultEventDispatcherFragment;
import com.zenderex.therouter.router.interceptor.NavigationCallback;

import java.util.List;

import toast.ToastManager;

/**
 * @description: 跳转本地页面
 */
public class ActivityLinkRouter extends WithinTheApplicationLink {

    /**
     * 关闭EventDispatchFragments
     */
    public static void removeEventDispatchFragments(FragmentActivity fm) {
        // Called after a result or an interruption so that dispatcher fragments don't build up on
        // the activity.
        closeFragment(fm);
    }

    private static void closeFragment(FragmentActivity fm) {
        // Removes every OnActResultEventDispatcherFragment it finds, not just the tagged one. Each
        // removal is a separate transaction and is caught on its own.
        List<Fragment> fragments = fm.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            try {
                if (fragment instanceof OnActResultEventDispatcherFragment) {
                    FragmentManager supportFragmentManager = fm.getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.remove(fragment);
                    // Allowing state loss lets removal proceed even after the activity has saved
                    // its state.
                    transaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private OnActResultEventDispatcherFragment findEventDispatchFragment(FragmentManager fragmentManager) {
        // The tag must match the one used in getEventDispatchFragment, or a second fragment would
        // be added.
        return (OnActResultEventDispatcherFragment) fragmentManager
                .findFragmentByTag("router_on_act_result_event_dispatcher");
    }

    private OnActResultEventDispatcherFragment getEventDispatchFragment(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        OnActResultEventDispatcherFragment fragment = findEventDispatchFragment(fragmentManager);
        // Reuses an existing dispatcher fragment when one is found, so repeated result requests
        // share one fragment.
        if (fragment == null) {
            fragment = new OnActResultEventDispatcherFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, "router_on_act_result_event_dispatcher");
            transaction.commitAllowingStateLoss();
            try {
                // Runs the add at once so the fragment is attached before navigation uses it; a
                // failure is only logged.
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                Log.e("ActivityLinkRouter", "closeFragment: ", e);
            }

        }

        return fragment;
    }

    @Override
    public boolean goRouter(LinkBuilder linkBuilder, IGoResultCallback callback) {

        // A true result from the inherited handling ends here, without the default navigation.
        final boolean result = super.goRouter(linkBuilder, callback);
        if (result) {
            return true;
        }
        return startDefault(linkBuilder, callback);
    }

    private boolean startDefault(final LinkBuilder linkBuilder, IGoResultCallback callback) {
        // A caller-supplied Intent keeps its extras and flags, and gets the link as its data URI.
        // Without one, the Navigator is built from the link string.
        Intent intent = linkBuilder.intent;
        String link = linkBuilder.jumpConfig.getLink();
        Navigator navigation;
        if (intent != null) {
            intent.setData(Uri.parse(link));
            navigation = com.zenderex.therouter.TheRouter.build(intent);
        } else {
            navigation = com.zenderex.therouter.TheRouter.build(link);
        }
        addExP(linkBuilder, navigation);
        // Lets a caller bypass TheRouter interceptors for this jump.
        if (linkBuilder.skipInterceptor) {
            navigation.skipInterceptors();
        }
        Log.e("ActivityLinkRouter", "startDefault: path=" + link);
        // Read once here; its presence also decides which navigation call is made below.
        final RouterReturnCallback activityResultRequest = linkBuilder.getActivityResultRequest();
        NavigationCallback navigationCallback = new NavigationCallback() {

            @Override
            public void onArrival(@NonNull Navigator navigator) {
                super.onArrival(navigator);
                // Fires when TheRouter reports arrival at the destination.
                RouterGoAfterCallback routerGoAfterCallback = linkBuilder.getRouterGoAfterCallback();
                if (routerGoAfterCallback != null) {
                    routerGoAfterCallback.onRouterGoAfter();
                }

            }

            @Override
            public void onActivityCreated(@NonNull Navigator navigator,
                                          @NonNull Activity activity) {
                super.onActivityCreated(navigator, activity);
                RouterGoCreateCallback routerGoCreateCallback = linkBuilder.getRouterGoCreateCallback();
                if (routerGoCreateCallback != null) {
                    routerGoCreateCallback.onRouterGoCreate();
                }
            }

            @Override
            public void onActivityForRouter(@NonNull Navigator navigator, int requestCode,
                                            int resultCode, Intent data) {
                super.onActivityForRouter(navigator, requestCode, resultCode, data);
                // Casts without checking, since a result is only requested through the
                // FragmentActivity overload below.
                removeEventDispatchFragments((FragmentActivity) linkBuilder.context);
                if (activityResultRequest != null) {
                    activityResultRequest.onActivityResult(requestCode, resultCode, data);
                }
            }

            @Override
            public void onFound(@NonNull Navigator navigator) {
                super.onFound(navigator);
                if (RouterController.isDebug) {
                    Log.e("ActivityLinkRouter", "onFound: path:" + navigator.getSimpleUrl());
                }
            }

            @Override
            public void onInterrupt(@NonNull Navigator navigator, @NonNull Throwable throwable) {
                super.onInterrupt(navigator, throwable);
                if (RouterController.isDebug) {
                    throwable.printStackTrace();
                }
                Log.e("ActivityLinkRouter", "onInterrupt: path:" + navigator.getSimpleUrl() + " error:" + throwable.getMessage());
                // Guarded, because this path can be reached from a plain navigation with any
                // Context.
                if (linkBuilder.context instanceof FragmentActivity)
                    removeEventDispatchFragments((FragmentActivity) linkBuilder.context);
                RouterGoInterceptorCallback routerGoInterceptorCallback = linkBuilder.getRouterGoInterceptorCallback();
                if (routerGoInterceptorCallback != null) {
                    routerGoInterceptorCallback.onInterrupt(throwable);
                }
            }

            @Override
            public void onLost(@NonNull Navigator navigator, int destinationType) {
                super.onLost(navigator, destinationType);
                // The lost-path toast is shown only in debug mode, but the lost callback always
                // runs.
                if (RouterController.isDebug) {
                    ToastManager.get().showToast(Utils.getApp().getString(R.string.router_path_not_found)
                            + navigator.getUrl());
                    Log.e("ActivityLinkRouter", "onLost: path:" + navigator.getSimpleUrl());
                }
                RouterGoLostCallback routerGoLostCallback = linkBuilder.getRouterGoLostCallback();
                if (routerGoLostCallback != null) {
                    routerGoLostCallback.onRouterGoLost();
                }
            }
        };
        // A result request needs a FragmentActivity context. It routes through the dispatcher
        // fragment with the fixed request code 111, which comes back as requestCode in
        // onActivityForRouter.
        if (activityResultRequest != null) {
            navigation.navigation((FragmentActivity) linkBuilder.context,
                    getEventDispatchFragment((FragmentActivity) linkBuilder.context), 111,
                    navigationCallback);
        } else {
            navigation.navigation(linkBuilder.context, navigationCallback);
        }
        // Always true and never calls the result callback, so the chain never moves past this link
        // from the default path.
        return true;
    }

}
