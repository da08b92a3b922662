/*
 * Reacts to a GammaLoader showing a state page. When the shown class is ErrorLayoutState, it reads
 * an error message stored as a tag on the loader's layout. It then has the owning
 * PayResultCallback show an extra page built from that message as a DialogErrorCallback. Any other
 * class is ignored.
 */
package app.loadsir;

import android.view.View;

import com.talrefen.base.R;

import app.gamma.load.GammaLoader;
import app.gamma.load.ShowCallback;
import app.loadstate.DialogErrorCallback;
import app.loadstate.ErrorInfo;
import app.loadstate.ErrorPageState;
import app.loadstate.ErrorState;
import app.ui.click.ErrorLayoutState;

import kotlin.jvm.internal.Intrinsics;

public final class LoadSirCallback implements ShowCallback {
    public final GammaLoader loadSir;
    public final PayResultCallback owner;

    public LoadSirCallback(GammaLoader gammaLoader, PayResultCallback payResultCallback) {
        this.loadSir = gammaLoader;
        this.owner = payResultCallback;
    }

    @Override
    public final void showCallback(Class cls, View view) {
        if (Intrinsics.areEqual(cls, ErrorLayoutState.class)) {
            GammaLoader gammaLoader = this.loadSir;
            View layout = gammaLoader.layout;
            // The tag under state_page_tag is used only when it is an ErrorState whose type is an
            // ErrorInfo; a break anywhere in that chain falls through to an empty message.
            Object tag = layout != null ? layout.getTag(R.id.state_page_tag) : null;
            ErrorState errorState = tag instanceof ErrorState ? (ErrorState) tag : null;
            ErrorPageState errorPageState = errorState != null ? errorState.type : null;
            ErrorInfo errorInfo = errorPageState instanceof ErrorInfo ? (ErrorInfo) errorPageState : null;
            String info;
            // For example, a layout whose tag is an ErrorState with an ErrorInfo whose info is
            // null gives "", and so does a layout with no tag or a null layout.
            if (errorInfo == null || (info = errorInfo.info) == null) {
                info = "";
            }
            DialogErrorCallback dialogErrorCallback = new DialogErrorCallback(info);
            PayResultCallback payResultCallback = this.owner;
            payResultCallback.showExPage(dialogErrorCallback);
        }
    }
}
