/*
 * When clicked, opens the system sound recorder for a result. The action 0 branch and every other
 * action value do the same thing: each starts the MediaStore RECORD_SOUND intent from the
 * call-recording activity with request code 100. The stored action therefore never changes
 * behaviour.
 */
package app.debug.logcat;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.galtavo.transaient.ui.test.CallRecordingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RecordSoundClickListener implements View.OnClickListener {
    public final int action;
    public final CallRecordingActivity activity;

    public RecordSoundClickListener(CallRecordingActivity callRecordingActivity, int action) {
        this.action = action;
        this.activity = callRecordingActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        CallRecordingActivity callRecordingActivity = this.activity;
        switch (action) {
            case 0:
                // If the listener was built with a null activity, this throws NullPointerException
                // before any launch.
                Intrinsics.checkNotNullParameter(callRecordingActivity, "this$0");
                // The recorder's result returns to the call-recording activity tagged with request
                // code 100.
                ActivityUtils.startActivityForResult(callRecordingActivity, new Intent("android.provider.MediaStore.RECORD_SOUND"), 100);
                return;
            default:
                Intrinsics.checkNotNullParameter(callRecordingActivity, "this$0");
                ActivityUtils.startActivityForResult(callRecordingActivity, new Intent("android.provider.MediaStore.RECORD_SOUND"), 100);
                return;
        }
    }
}
