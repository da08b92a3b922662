/*
 * Reports whether a link handled a request; false tries the next link.
 */
package com.zenderex.atmosphere.router.link;

/**
 * 路由请求回调
 */
public interface IGoResultCallback {
    void onResult(boolean result);
}
