/*
 * Click listener that routes a click on one of the spatial audio view's controls to one of three
 * handlers on HeadsetSpatialAudioView, chosen by the type fixed at construction. Each handler
 * receives the stored context, the view and the clicked View.
 */
package app.headset.set;

import android.content.Context;
import android.view.View;

import com.galtavo.transaient.ui.device.set.set.HeadsetSpatialAudioView;

public final class SpatialAudioClickListener implements View.OnClickListener {

    public final int type;
    public final Context context;
    public final HeadsetSpatialAudioView view;

    public SpatialAudioClickListener(Context context, HeadsetSpatialAudioView view, int type) {
        this.type = type;
        this.context = context;
        this.view = view;
    }

    @Override
    public final void onClick(View value) {
        int type = this.type;
        HeadsetSpatialAudioView view = this.view;
        Context context = this.context;

        // Types 0 and 1 pick the first two handlers; any other value, such as 2 or -1, falls to
        // the third.
        switch (type) {
            case 0:
                HeadsetSpatialAudioView.access$initActions$lambda$2(context, view, value);
                return;
            case 1:
                HeadsetSpatialAudioView.access$initActions$lambda$3(context, view, value);
                return;
            default:
                HeadsetSpatialAudioView.access$initActions$lambda$4(context, view, value);
                return;
        }
    }
}
