package com.zenderex.gamma.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenderex.gamma.callback.Callback;
import com.zenderex.gamma.callback.SuccessCallback;

import java.util.List;

/**
 * Handle to the load layout that wraps one registered target.
 */
public class LoadService<T> {
    private final LoadLayout loadLayout;

    LoadService(View content, ViewGroup parent, int index, ViewGroup.LayoutParams params,
                Callback.OnReloadListener onReloadListener, LoadSir.Builder builder) {
        Context context = content.getContext();
        loadLayout = new LoadLayout(context, onReloadListener);
        loadLayout.setupSuccessLayout(new SuccessCallback(content, context, onReloadListener));
        if (parent != null) {
            parent.addView(loadLayout, index, params);
        }
        List<Callback> callbacks = builder.getCallbacks();
        for (Callback callback : callbacks) {
            loadLayout.setupCallback(callback);
        }
        Class<? extends Callback> defaultCallback = builder.getDefaultCallback();
        if (defaultCallback != null) {
            loadLayout.showCallback(defaultCallback);
        }
    }

    public void showSuccess() {
        loadLayout.showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return loadLayout.getCurrentCallback();
    }

    public LoadService<T> setCallBack(Class<? extends Callback> callback, Transport transport) {
        loadLayout.setCallBack(callback, transport);
        return this;
    }
}
