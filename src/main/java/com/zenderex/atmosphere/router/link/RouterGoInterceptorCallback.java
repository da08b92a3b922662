/*
 * Receives a Throwable; LinkBuilder stores one instance through setRouterGoInterceptorCallback.
 */
package com.zenderex.atmosphere.router.link;

/**
 * 路由干涉的回调
 */
public interface RouterGoInterceptorCallback {
    void onInterrupt(Throwable throwable);
}
