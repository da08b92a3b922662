/*
 * Click handler for the SCO test screen. Mode 0 starts Bluetooth SCO through the activity's
 * AudioManager, and any other mode stops it and logs the result. The activity's audioManager must
 * be assigned before a click, or an uninitialized-property exception is thrown.
 */
package app.sco;

import android.media.AudioManager;
import android.view.View;

import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.test.sco.ScoTestActivity;

import kotlin.jvm.internal.Intrinsics;
import unnamed.StringHelper;

public final class ScoTestClickListener implements View.OnClickListener {
    public final /* synthetic */ int mode;
    public final /* synthetic */ ScoTestActivity activity;

    public ScoTestClickListener(ScoTestActivity scoTestActivity, int mode) {
        this.mode = mode;
        this.activity = scoTestActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 0 starts SCO; every other value stops it.
        switch (this.mode) {
            case 0:
                ScoTestActivity scoTestActivity = this.activity;
                Intrinsics.checkNotNullParameter(scoTestActivity, "this$0");
                AudioManager audioManager = scoTestActivity.audioManager;
                // This branch has no try block, so an unset audioManager throws straight out of
                // onClick.
                if (audioManager != null) {
                    audioManager.startBluetoothSco();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("audioManager");
                    throw null;
                }
            default:
                ScoTestActivity scoTestActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(scoTestActivity2, "this$0");
                // The uninitialized-property exception thrown below is a RuntimeException, so in
                // this branch it is caught and logged like any other failure instead of escaping.
                try {
                    AudioManager audioManager2 = scoTestActivity2.audioManager;
                    if (audioManager2 != null) {
                        audioManager2.stopBluetoothSco();
                        Log.d("ScoTest", "SCO连接已关闭");
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("audioManager");
                    throw null;
                } catch (Exception e) {
                    // The exception message is logged under the ScoTest tag and nothing is
                    // rethrown, so the click returns normally.
                    StringHelper.logError("关闭SCO异常: ", e.getMessage(), "ScoTest");
                    return;
                }
        }
    }
}
