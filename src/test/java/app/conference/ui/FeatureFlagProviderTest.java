/*
 * Checks that FeatureFlagProvider answers from the value it read at sync time. With nothing stored
 * it returns true, and a stored false takes effect only after the next syncRemoteFlags. At the end
 * the test removes the stored flag and syncs again.
 */
package app.conference.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureFlagProviderTest {
    @Test
    public void conferenceInviteFollowsTheStoredFlagOnceSynced() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        FeatureFlagProvider.INSTANCE.syncRemoteFlags(app);
        assertTrue(FeatureFlagProvider.INSTANCE.invoke());

        SPUtils.getInstance("feature_flags").put("conference_invite_enabled", false);
        // Storing alone changes nothing until the next sync reads the value.
        assertTrue(FeatureFlagProvider.INSTANCE.invoke());
        FeatureFlagProvider.INSTANCE.syncRemoteFlags(app);
        // The sync picks up the stored false.
        assertFalse(FeatureFlagProvider.INSTANCE.invoke());
        // The stored flag outlives this test (SPUtils keeps its preferences), so a new install's default goes back.
        SPUtils.getInstance("feature_flags").remove("conference_invite_enabled");
        FeatureFlagProvider.INSTANCE.syncRemoteFlags(app);
    }
}
