/*
 * Starts RecordingForegroundService as a foreground service, with an integer "operate" extra
 * chosen by the caller: 2 for startPrimary, 3 plus the scene code for startForScene, and 9 for
 * startSecondary. buildIntent creates the shared intent against the application context returned
 * by Utils.getApp.
 */
package app.recording2;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.transaient.funs.report.RecordingForegroundService;

public final class ForegroundServiceLauncher {
    public static final ForegroundServiceLauncher INSTANCE = new ForegroundServiceLauncher();

    public static void startPrimary() {
        Intent intent = buildIntent(2);
        Utils.getApp().startForegroundService(intent);
    }

    public static Intent buildIntent(int operate) {
        Intent intent = new Intent(Utils.getApp(), RecordingForegroundService.class);
        intent.putExtra("operate", operate);
        return intent;
    }

    public static void startForScene(SceneType sceneType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sceneType, "sceneType");
        Intent intent = buildIntent(3);
        // Only the code returned by getCode is sent, under the scene_type key, not the SceneType
        // object itself.
        intent.putExtra("scene_type", sceneType.getCode());
        Utils.getApp().startForegroundService(intent);
    }

    public static void startSecondary() {
        Intent intent = buildIntent(9);
        Utils.getApp().startForegroundService(intent);
    }
}
