/*
 * Collects what one routing request needs: the Context, an optional Intent or JumpConfig, several
 * callbacks, a flag to skip interceptors, and enter and exit animation ids. Instances come only
 * from builder(context) and are configured with chained setters that return the same builder.
 * Handlers such as WebLinRouter read its public fields directly, for example source.jumpConfig.
 */
package com.zenderex.atmosphere.router.link;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 链接路由的构建器
 */
public class LinkBuilder {
    @Nullable
    public Intent intent;
    /**
     * WebLinRouter and WithinTheApplicationLink dereference this without a null check, so it must
     * be set before either handler runs.
     */
    @Nullable
    public JumpConfig jumpConfig;
    @NonNull
    public Context context;

    /**
     * Public, and also read and written through getActivityResultRequest and
     * setActivityResultRequest; both paths use this one field.
     */
    public RouterReturnCallback routerReturnCallback;

    private RouterGoCreateCallback routerGoCreateCallback;
    private RouterGoAfterCallback routerGoAfterCallback;

    private RouterGoInterceptorCallback routerGoInterceptorCallback;
    private RouterGoLostCallback routerGoLostCallback;
    /**
     * False unless set directly or through setSkipInterceptor.
     */
    public boolean skipInterceptor;

    //动画
    public int withInAnimation = -1;
    /**
     * Both animation fields stay -1 until a setter supplies an id.
     */
    public int withOutAnimation = -1;

    /**
     * Private, so construction goes through builder(context).
     */
    private LinkBuilder(@NonNull Context context) {
        this.context = context;
    }

    public static LinkBuilder builder(@NonNull Context context) {
        return new LinkBuilder(context);
    }

    public RouterReturnCallback getActivityResultRequest() {
        return routerReturnCallback;
    }

    public RouterGoAfterCallback getRouterGoAfterCallback() {
        return routerGoAfterCallback;
    }

    public RouterGoCreateCallback getRouterGoCreateCallback() {
        return routerGoCreateCallback;
    }

    public RouterGoInterceptorCallback getRouterGoInterceptorCallback() {
        return routerGoInterceptorCallback;
    }

    public RouterGoLostCallback getRouterGoLostCallback() {
        return routerGoLostCallback;
    }

    public boolean isSkipInterceptor() {
        return skipInterceptor;
    }

    /**
     * 设置 activityForResult
     */
    public LinkBuilder setActivityResultRequest(RouterReturnCallback routerReturnCallback) {
        this.routerReturnCallback = routerReturnCallback;
        return this;
    }

    public LinkBuilder setIntent(@Nullable Intent intent) {
        this.intent = intent;
        return this;
    }

    public LinkBuilder setJumpConfig(@Nullable JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
        return this;
    }

    public LinkBuilder setRouterGoAfterCallback(RouterGoAfterCallback routerGoAfterCallback) {
        this.routerGoAfterCallback = routerGoAfterCallback;
        return this;
    }

    public LinkBuilder setRouterGoCreateCallback(RouterGoCreateCallback routerGoCreateCallback) {
        this.routerGoCreateCallback = routerGoCreateCallback;
        return this;
    }

    /**
     * 拦截行为的回调
     */
    public LinkBuilder setRouterGoInterceptorCallback(RouterGoInterceptorCallback routerGoInterceptorCallback) {
        this.routerGoInterceptorCallback = routerGoInterceptorCallback;
        return this;
    }

    /**
     * 方法路由不存在回调
     */
    public LinkBuilder setRouterGoLostCallback(RouterGoLostCallback routerGoLostCallback) {
        this.routerGoLostCallback = routerGoLostCallback;
        return this;
    }

    /**
     * 设置是否跳过干涉者对此次行为进行干涉
     */
    public void setSkipInterceptor(boolean skipInterceptor) {
        // Returns void, unlike the other setters, so this call cannot sit inside a setter chain.
        this.skipInterceptor = skipInterceptor;
    }

    /**
     * Android 跳转动画
     */
    public LinkBuilder setWithInAnimation(int withInAnimation) {
        this.withInAnimation = withInAnimation;
        return this;
    }

    /**
     * Android 跳转动画
     */
    public LinkBuilder setWithOutAnimation(int withOutAnimation) {
        this.withOutAnimation = withOutAnimation;
        return this;
    }
}
