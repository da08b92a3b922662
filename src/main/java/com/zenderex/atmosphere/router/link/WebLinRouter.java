/*
 * Handles web-type links by putting the JumpConfig link, URL-encoded, into the url parameter of an
 * internal web route. It then navigates there through TheRouter.
 */
package com.zenderex.atmosphere.router.link;

import android.net.Uri;
import android.util.Log;

import com.zenderex.therouter.TheRouter;
import com.zenderex.therouter.router.Navigator;

/**
 * H5页面跳转处理
 */
public class WebLinRouter extends AbstractLink {

    public WebLinRouter() {
        setType(LinkType.KEY_JUMP_TYPE_WEB);
    }

    @Override
    public boolean goRouter(LinkBuilder source, IGoResultCallback callback) {
        String link = source.jumpConfig.getLink();
        Log.i("WebLinRouter", "goRouter: " + link);
        // Uri.encode escapes characters such as ? and &, so a link that carries its own query
        // string stays inside the single url parameter.
        Navigator navigator = TheRouter.build("music://web?url=" + Uri.encode(link));
        addExP(source, navigator);
        navigator.navigation();

        // Returns true on every call.
        return true;
    }
}
