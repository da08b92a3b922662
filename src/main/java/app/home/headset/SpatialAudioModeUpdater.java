/*
 * Applies one spatial audio mode code when run: it records the code through the cache interface,
 * then sets the presenter's icon for head tracking, for open, or for any other code. With showTip
 * set, each of the two on modes passes a .pag asset URL to the presenter's callback, and the off
 * case shows a bottom tip on the top activity when that activity is a TipPresenter.
 */
package app.home.headset;

import android.app.Activity;
import android.widget.ImageView;

import app.tip.TipPresenter;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneSpatialAudioValue;
import com.galtavo.transaient.R;
import com.galtavo.transaient.ServiceHub;

import app.device.adaptation.AdaptationManager;
import app.reflect.CompatUtils;
import unnamed.StringHelper;

import kotlin.jvm.functions.Function1;

public final class SpatialAudioModeUpdater implements Runnable {

    public final int mode;

    public final SoundEffectBinder presenter;

    /**
     * False suppresses the animation and the tip, so only the cached mode and the icon change.
     */
    public final boolean showTip;


    public SpatialAudioModeUpdater(int mode, SoundEffectBinder presenter, boolean showTip) {
        this.mode = mode;
        this.presenter = presenter;
        this.showTip = showTip;
    }

    @Override
    public final void run() {
        SoundEffectBinder presenter = this.presenter;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
        int mode = this.mode;
        // The mode is cached before any view is touched, even for codes that match neither head
        // tracking nor open.
        ServiceHub.getCacheInterface().setSpatialAudioOpen(mode);
        Activity currentActivity = ActivityUtils.getTopActivity();
        int headTrackingCode = EarphoneSpatialAudioValue.HEAD_TRACKING.getCode();
        boolean showTip = this.showTip;
        ImageView iconView = presenter.icon;
        if (mode == headTrackingCode) {
            iconView.setImageResource(R.drawable.icon_spatial_audio_head_tracking_select_1);
            if (showTip) {
                Function1 pagCallback = presenter.callback;
                // A null callback skips the animation without showing anything else.
                if (pagCallback != null) {
                    pagCallback.invoke(AdaptationManager.activeHolder.getAssetUrl("SA_HT_bmp.pag"));
                }
            }
        } else {
            int openCode = EarphoneSpatialAudioValue.OPEN.getCode();
            if (mode == openCode) {
                iconView.setImageResource(R.drawable.icon_spatial_audio_fixed_select_1);
                if (showTip) {
                    Function1 pagCallback = presenter.callback;
                    if (pagCallback != null) {
                        pagCallback.invoke(AdaptationManager.activeHolder.getAssetUrl("SA_HF_bmp.pag"));
                    }
                }
            } else {
                // Any code that is neither head tracking nor open, not only an explicit off value,
                // is shown with the off icon.
                iconView.setImageResource(R.drawable.icon_sa_off);
                if (showTip) {
                    TipPresenter tipPresenter = null;

                    // Only an activity implementing TipPresenter can show the tip; otherwise,
                    // including when there is no top activity, nothing is shown.
                    if (currentActivity instanceof TipPresenter) {
                        tipPresenter = (TipPresenter) currentActivity;
                    }

                    if (tipPresenter != null) {
                        kotlin.jvm.internal.Intrinsics.checkNotNull(currentActivity);
                        String string = CompatUtils.getStringRes(com.galtavo.string.R.string.space_audio_7af85d);
                        String closedState = CompatUtils.getStringRes(com.galtavo.string.R.string.closed);
                        String tipMessage = StringHelper.joinPair(string, closedState);
                        tipPresenter.showBottomTip(currentActivity, tipMessage,
                                new BottomTipStyleLambda(presenter));
                    }
                }
            }
        }
    }
}
