/*
 * No-argument callback that LinkBuilder stores through setRouterGoAfterCallback.
 */
package com.zenderex.atmosphere.router.link;

public interface RouterGoAfterCallback {
    void onRouterGoAfter();
}
