/*
 * No-argument callback that LinkBuilder stores through setRouterGoCreateCallback.
 */
package com.zenderex.atmosphere.router.link;

/**
 * 路由跳转以后的回调
 */
public interface RouterGoCreateCallback {
    void onRouterGoCreate();
}
