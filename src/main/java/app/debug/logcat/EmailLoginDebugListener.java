/*
 * Each time the checkbox's checked state changes, the new value is saved as the email-login debug
 * override through the cache interface.
 */
package app.debug.logcat;

import android.widget.CompoundButton;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.test.TestActivity;

import app.note.ui.ActivityCompanion;

public final class EmailLoginDebugListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        ActivityCompanion activityCompanion = TestActivity.companion;
        ServiceHub.getCacheInterface().saveEmailLoginDebugOverride(checked);
    }
}
