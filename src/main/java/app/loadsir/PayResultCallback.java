/*
 * A StatusCallbackBase that, when handed its GammaLoader, stores it and installs a LoadSirCallback
 * on the loader's layout, so error pages are redirected to an extra page through showExPage.
 */
package app.loadsir;

import app.gamma.load.GammaLoader;

import kotlin.jvm.internal.Intrinsics;

public final class PayResultCallback extends StatusCallbackBase {
    public PayResultCallback(boolean z) {
        super(z);
    }

    @Override
    public final void setLoadSir(GammaLoader gammaLoader) {
        Intrinsics.checkNotNullParameter(gammaLoader, "mLoadSir");
        this.loadSir = gammaLoader;
        this.loadSir.layout.setIShowCallback(new LoadSirCallback(gammaLoader,this));
    }
}
