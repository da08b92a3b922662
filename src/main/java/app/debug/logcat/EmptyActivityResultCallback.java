/*
 * Accepts an activity result and discards it, because request code, result code and intent are all
 * ignored. The test menu uses it when opening location settings.
 */
package app.debug.logcat;

import android.content.Intent;

import com.galtavo.transaient.ui.test.TestActivity;
import com.zenderex.therouter.router.fragment.ActivityResultRequest;

import app.note.ui.ActivityCompanion;

public final class EmptyActivityResultCallback implements ActivityResultRequest.Callback {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ActivityCompanion activityCompanion = TestActivity.companion;
    }
}
