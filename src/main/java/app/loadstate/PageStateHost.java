/*
 * Widens StatefulView with what a host needs: a GammaLoader to query, a swappable Observer, and
 * registration of a loader or a view alongside two Function1 callbacks. Its showView overloads
 * take a MivoViaEvent, with or without a layout class and Bundle.
 */
package app.loadstate;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import app.gamma.load.GammaLoader;
import kotlin.jvm.functions.Function1;

public interface PageStateHost extends StatefulView {
    GammaLoader getCurrentPageState();

    Observer getObserver();

    void registerLoadSir(GammaLoader gammaLoader, Function1 function1, Function1 function12);

    void registerLoadSirByView(Object obj, Function1 function1, Function1 function12);

    void setObserver(Observer observer);

    void showView(Class cls, MivoViaEvent mivoViaEvent);

    void showView(Class cls, MivoViaEvent mivoViaEvent, Bundle bundle);

    void showView(MivoViaEvent mivoViaEvent);
}
