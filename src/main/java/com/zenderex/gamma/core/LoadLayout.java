package com.zenderex.gamma.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenderex.gamma.callback.Callback;
import com.zenderex.gamma.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Frame that wraps a page's content and shows one state page at a time over it.
 */
public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Context context;
    private final Callback.OnReloadListener onReloadListener;
    private Class<? extends Callback> preCallback;
    private Class<? extends Callback> curCallback;
    private IShowCallback iShowCallback;

    public LoadLayout(Context context) {
        this(context, null);
    }

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    public void setupSuccessLayout(Callback callback) {
        addCallback(callback);
        View successView = callback.getRootView();
        successView.setVisibility(View.INVISIBLE);
        addView(successView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        curCallback = SuccessCallback.class;
    }

    public void setupCallback(Callback callback) {
        Callback copy = callback.copy();
        copy.setCallback(null, context, onReloadListener);
        addCallback(copy);
    }

    public void addCallback(Callback callback) {
        if (!callbacks.containsKey(callback.getClass())) {
            callbacks.put(callback.getClass(), callback);
        }
    }

    public void setIShowCallback(IShowCallback iShowCallback) {
        this.iShowCallback = iShowCallback;
    }

    public void showCallback(Class<? extends Callback> callback) {
        showCallback(callback, null);
    }

    public void showCallback(Class<? extends Callback> callback, Bundle bundle) {
        if (!callbacks.containsKey(callback)) {
            // A page that no builder registered is made from its class.
            try {
                java.lang.reflect.Constructor<? extends Callback> constructor = callback.getDeclaredConstructor();
                constructor.setAccessible(true);
                setupCallback(constructor.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("The Callback (" + callback.getSimpleName() + ") is not registered", e);
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(callback, bundle);
        } else {
            post(() -> show(callback, bundle));
        }
    }

    public Class<? extends Callback> getCurrentCallback() {
        return curCallback;
    }

    private void show(Class<? extends Callback> status, Bundle bundle) {
        if (preCallback != null) {
            if (preCallback == status) {
                Callback same = callbacks.get(status);
                same.onAttach(context, same.obtainRootView(), bundle);
                return;
            }
            callbacks.get(preCallback).onDetach();
        }
        if (getChildCount() > 1) {
            removeViewAt(1);
        }
        for (Class<? extends Callback> key : callbacks.keySet()) {
            if (key == status) {
                SuccessCallback successCallback = (SuccessCallback) callbacks.get(SuccessCallback.class);
                if (key == SuccessCallback.class) {
                    successCallback.show();
                } else {
                    Callback callback = callbacks.get(key);
                    if (successCallback != null) {
                        successCallback.showWithCallback(callback.getSuccessVisible());
                    }
                    View rootView = callback.getRootView();
                    if (rootView.getParent() != null) {
                        ((ViewGroup) rootView.getParent()).removeView(rootView);
                    }
                    addView(rootView);
                    callback.onAttach(context, rootView, bundle);
                }
                preCallback = status;
            }
        }
        curCallback = status;
        if (iShowCallback != null) {
            Callback shown = callbacks.get(status);
            iShowCallback.showCallback(status, shown == null ? null : shown.obtainRootView());
        }
    }

    public void setCallBack(Class<? extends Callback> callback, Transport transport) {
        if (transport == null) {
            return;
        }
        Callback page = callbacks.get(callback);
        if (page == null) {
            return;
        }
        transport.order(context, page.obtainRootView());
    }
}
