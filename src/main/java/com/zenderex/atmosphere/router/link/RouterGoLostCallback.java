/*
 * No-argument callback that LinkBuilder stores through setRouterGoLostCallback.
 */
package com.zenderex.atmosphere.router.link;

/**
 * 路由不存在回调
 */
public interface RouterGoLostCallback {
    void onRouterGoLost();
}
