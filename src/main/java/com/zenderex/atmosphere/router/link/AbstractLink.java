/*
 * Base of a chain of navigation handlers. inspectionRouter validates a LinkBuilder, then runs
 * goRouter only on the link whose type matches the request's type, and passes the request down
 * nextLink otherwise. A link hands the request on by reporting false through the IGoResultCallback
 * it receives. addExP copies the request's parameters and animations onto a TheRouter Navigator
 * for subclasses to use.
 */
package com.zenderex.atmosphere.router.link;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.zenderex.atmosphere.router.R;
import com.zenderex.atmosphere.router.error.ParameterRouterErrorException;
import com.zenderex.atmosphere.router.error.RouterErrorException;
import com.zenderex.therouter.router.Navigator;

import java.io.Serializable;
import java.util.Map;

import toast.ToastManager;

/**
 * @description: 约束子类 functions
 */
public abstract class AbstractLink {
    /**
     * 处理类型
     */
    private int type;
    /**
     * 责任链中的下一个处理者
     */
    protected AbstractLink nextLink;

    /**
     * Subclasses perform the jump here. inspectionRouter ignores the returned boolean, so only a
     * call of finish.onResult(false) moves the request to the next link.
     */
    public abstract boolean goRouter(LinkBuilder linkBuilder, IGoResultCallback finish);

    /**
     * 责任链 开始匹配 url
     *
     * @param linkBuilder 跳转参数
     */
    public synchronized void inspectionRouter(@NonNull LinkBuilder linkBuilder) {
        // Synchronized per link instance; nextLink calls re-enter on other instances.
        final Context context = linkBuilder.context;
        // With no context, the request is dropped and only the interceptor callback, if any, hears
        // of it.
        if (context == null) {
            RouterGoInterceptorCallback routerGoInterceptorCallback = linkBuilder.getRouterGoInterceptorCallback();
            if (routerGoInterceptorCallback != null) {
                routerGoInterceptorCallback.onInterrupt(new ParameterRouterErrorException());
            }
            return;
        }
        if (!verificationRouter(context, linkBuilder.jumpConfig)) {
            RouterGoInterceptorCallback routerGoInterceptorCallback = linkBuilder.getRouterGoInterceptorCallback();
            if (routerGoInterceptorCallback != null) {
                routerGoInterceptorCallback.onInterrupt(new ParameterRouterErrorException());
            }
            return;
        }
        // type is 0 until setType is called, and verificationRouter only admits types 1, 2 and 3,
        // so a link that never sets its type only forwards.
        if (linkBuilder.jumpConfig.getType() == type) {
            try {
                goRouter(linkBuilder, new IGoResultCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // A true result, or a false one at the end of the chain, ends routing
                        // here.
                        if (!result && nextLink != null) {
                            nextLink.inspectionRouter(linkBuilder);
                        }
                    }
                });
            } catch (Throwable e) {
                // Any throwable from goRouter stops the chain. The user gets the generic failure
                // toast and the interceptor gets a RouterErrorException.
                e.printStackTrace();
                ToastManager.get().showToast(Utils.getApp().getString(R.string.router_fail));
                if (linkBuilder.getRouterGoInterceptorCallback() != null) {
                    linkBuilder.getRouterGoInterceptorCallback().onInterrupt(new RouterErrorException());
                }
            }

        } else {
            // Links with a non-matching type are skipped without any check of their own.
            if (nextLink != null) {
                nextLink.inspectionRouter(linkBuilder);
            }
        }
    }

    /**
     * 将额外的参数加入
     */
    public static void addExP(LinkBuilder linkBuilder, Navigator navigator) {
        // Each entry is wrapped in its own try, so a failing entry is logged and the rest are
        // still added.
        Map<String, Object> parameter = linkBuilder.jumpConfig.getParameter();
        if (parameter != null) {
            for (Map.Entry<String, Object> entry : parameter.entrySet()) {
                try {
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        navigator.withString(entry.getKey(), (String) (entry.getValue()));
                        continue;
                    }
                    if (value instanceof Integer) {
                        navigator.withInt(entry.getKey(), (Integer) (entry.getValue()));
                        continue;
                    }
                    if (value instanceof Boolean) {
                        navigator.withBoolean(entry.getKey(), (Boolean) (entry.getValue()));
                        continue;
                    }
                    if (value instanceof Long) {
                        navigator.withLong(entry.getKey(), (Long) (entry.getValue()));
                        continue;
                    }
                    // The order matters: String, Integer, Boolean and Long are all Serializable,
                    // so they must be tested first to get typed extras. A value that is both
                    // Serializable and Parcelable is sent as Serializable.
                    if (value instanceof Serializable) {
                        navigator.withSerializable(entry.getKey(), (Serializable) (entry.getValue()));
                        continue;
                    }
                    if (value instanceof Parcelable) {
                        navigator.withParcelable(entry.getKey(), (Parcelable) (entry.getValue()));
                        continue;
                    }
                    // Null values fail every instanceof test and are skipped here.
                    Object object = entry.getValue();
                    if (object != null) {
                        navigator.withObject(entry.getKey(), object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // -1 means no animation was set, and the Navigator's default is then left in place.
        int inAnimation = linkBuilder.withInAnimation;
        if (inAnimation != -1) {
            navigator.withInAnimation(inAnimation);
        }
        int outAnimation = linkBuilder.withOutAnimation;
        if (outAnimation != -1) {
            navigator.withOutAnimation(outAnimation);
        }
    }

    public AbstractLink setNextLink(AbstractLink nextLink) {
        this.nextLink = nextLink;
        return this;
    }

    /**
     * 校验跳转的路由数据
     *
     * @param context    上下文
     * @param jumpConfig 跳转配置
     * @return 数据是否有效
     */
    private static boolean verificationRouter(Context context, JumpConfig jumpConfig) {
        // Every failure except a null context also shows a toast.
        if (context == null) {
            return false;
        }
        if (jumpConfig == null) {
            ToastManager.get().showToast(Utils.getApp().getString(R.string.router_fail_param_null));
            return false;
        }
        int type = jumpConfig.getType();
        if (type != 3 && type != 1 && type != 2) {
            ToastManager.get().showToast(Utils.getApp().getString(R.string.router_fail_type_unknow));
            return false;
        }
        // Type 3 is accepted if either the package name or the link is non-empty. Types 1 and 2
        // need a non-empty link.
        if (type == 3) {
            String packageName = jumpConfig.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                packageName = jumpConfig.getLink();
            }
            if (TextUtils.isEmpty(packageName)) {
                ToastManager.get().showToast(Utils.getApp().getString(R.string.router_fail));
                return false;
            } else {
                return true;
            }
        } else {
            if (TextUtils.isEmpty(jumpConfig.getLink())) {
                ToastManager.get().showToast(Utils.getApp().getString(R.string.router_fail));
                return false;
            }
            return true;
        }
    }

    /**
     * Sets the request type this link answers to in inspectionRouter.
     */
    public void setType(int type) {
        this.type = type;
    }
}
