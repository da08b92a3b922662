package com.zenderex.gamma.callback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One state page of a load layout (loading, empty, error ...). A page gives a layout id from
 * onCreateView or builds its view in onBuildView; a click on it asks the host to reload unless
 * onReloadEvent handles it.
 */
public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    protected OnReloadListener onReloadListener;
    private View rootView;
    private Context context;
    private boolean successVisible;
    protected boolean created;

    public Callback() {
    }

    public Callback setCallback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        if (view == null) {
            created = false;
        }
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    public OnReloadListener getOnReloadListener() {
        return onReloadListener;
    }

    public Context getContext() {
        return context;
    }

    /** The page's view, built (onBuildView) or inflated (onCreateView) on first use. */
    public View getRootView() {
        if (created) {
            return rootView;
        }
        View built = onBuildView(context);
        rootView = built != null ? built : LayoutInflater.from(context).inflate(onCreateView(), null);
        rootView.setOnClickListener(v -> {
            if (onReloadEvent(context, rootView)) {
                return;
            }
            if (onReloadListener != null) {
                onReloadListener.onReload(v);
            }
        });
        created = true;
        onViewCreate(context, rootView);
        return rootView;
    }

    protected View onBuildView(Context context) {
        return null;
    }

    public boolean getSuccessVisible() {
        return successVisible;
    }

    public void setSuccessVisible(boolean visible) {
        this.successVisible = visible;
    }

    /** Returns true when the page handles the click itself, so no reload is asked for. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** A new page of the same kind for another layout. */
    public Callback copy() {
        try {
            java.lang.reflect.Constructor<? extends Callback> constructor = getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            return this;
        }
    }

    public View obtainRootView() {
        return getRootView();
    }

    protected abstract int onCreateView();

    protected void onViewCreate(Context context, View view) {
    }

    public void onAttach(Context context, View view) {
    }

    /** Shown with a payload: by default the payload is dropped. */
    public void onAttach(Context context, View view, Bundle bundle) {
        onAttach(context, view);
    }

    public void onDetach() {
    }
}
