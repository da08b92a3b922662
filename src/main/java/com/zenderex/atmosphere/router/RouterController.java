/*
 * Static entry point for navigation. Each gotoRouter overload wraps its inputs in a LinkBuilder
 * and hands it to the head of a chain of handlers, built once: fragment, then activity, then web,
 * then external app. Each handler either handles the request or passes it on. The class also
 * builds query strings and holds the debug flag that the handlers read to decide on extra logging
 * and toasts.
 */
package com.zenderex.atmosphere.router;

import android.content.Context;
import android.text.TextUtils;

import com.zenderex.atmosphere.router.link.AbstractLink;
import com.zenderex.atmosphere.router.link.ActivityLinkRouter;
import com.zenderex.atmosphere.router.link.AppLinkRouter;
import com.zenderex.atmosphere.router.link.FragmentLinkRouter;
import com.zenderex.atmosphere.router.link.JumpConfig;
import com.zenderex.atmosphere.router.link.LinkBuilder;
import com.zenderex.atmosphere.router.link.RouterGoAfterCallback;
import com.zenderex.atmosphere.router.link.WebLinRouter;

import java.net.URLEncoder;
import java.util.Map;

public class RouterController {
    /**
     * 模块内的路由跳转
     */
    private static AbstractLink abstractLink;
    /**
     * 是否为调试模式
     */
    public static boolean isDebug = true;

    private RouterController() {
    }


    /**
     * 开始路由跳转
     *
     * @param context   上下文
     * @param jumpUrl   路由的目标页面
     */
    public static void gotoRouter(Context context, JumpConfig jumpUrl) {
        getAbstractLink().inspectionRouter(LinkBuilder.builder(context).setJumpConfig(jumpUrl));
    }

    public static void gotoRouter(Context context, JumpConfig jumpUrl, RouterGoAfterCallback callback) {
        getAbstractLink().inspectionRouter(LinkBuilder.builder(context).setRouterGoAfterCallback(callback).setJumpConfig(jumpUrl));
    }


    public static void gotoRouter(LinkBuilder linkBuilder) {
        getAbstractLink().inspectionRouter(linkBuilder);
    }

    /**
     * 将参数拼接到 url后面
     */
    public static String appendParams(String url, Map<String, Object> params) {
        // Any map, even an empty one, adds a separator; a null map returns the url unchanged.
        if (null == params) {
            return url;
        }
        StringBuilder buffer = new StringBuilder(url);
        String param = url.contains("?") ? "&" : "?";
        buffer.append(param);
        if (!params.isEmpty()) {
            for (String key : params.keySet()) {
                Object o = params.get(key);
                if (o instanceof String) {
                    String value = (String) o;
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    if (key.equals("md5")) {
                        buffer.append(params.get(key)).append("&");
                        continue;
                    }
                    buffer.append(key).append("=").append(URLEncoder.encode(value)).append("&");

                }
            }
        }
        // Removes the trailing "&" or a lone separator. For example, "a/b" with {x:"1", y:""}
        // builds "a/b?x=1&" and returns "a/b?x=1", while "a/b" with an empty map builds "a/b?" and
        // returns "a/b". Only non-empty String values are written. An "md5" entry is appended as
        // its raw value without a key.
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }

    private static synchronized AbstractLink getAbstractLink() {
        // The method lock already serialises callers, so the chain is built only once and every
        // later call reuses the same head link.
        if (abstractLink == null) {
            synchronized (RouterController.class) {
                abstractLink = new FragmentLinkRouter()
                        .setNextLink(
                                new ActivityLinkRouter()
                                        .setNextLink(
                                                new WebLinRouter().setNextLink(new AppLinkRouter())
                                        )
                        );
            }
        }
        return abstractLink;
    }

    public static void setDebug(boolean debug) {
        // Keeps TheRouter's own debug mode and the isDebug flag in step.
        com.zenderex.therouter.TheRouter.setDebug(debug);
        RouterController.isDebug = debug;
    }
}
