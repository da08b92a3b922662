/*
 * Watches every activity's lifecycle to decide when the headset media route should be restored.
 * Destroying a guarded activity, or resuming a non-guarded one after a guarded pause, calls
 * HeadsetRouteGuard.startRecovery; pause and resume hand their decision across through the shared
 * pendingRecovery flag. An active call recording session, or call audio still in use at resume,
 * blocks recovery. Example: leaving guarded A for plain B sets the flag on A's pause, B's resume
 * launches recovery and clears the flag, and A's later destroy launches again, cancelling the
 * first job.
 */
package app.headset.route;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galtavo.entity.ann.SceneType;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager;

import java.util.Set;

/**
 * Application-wide lifecycle observer that kicks off a route recovery when
 * a guarded screen goes away or another screen comes to the foreground.
 */
public final class MediaRouteGuardCallbacks implements Application.ActivityLifecycleCallbacks
{
    @Override
    public final void onActivityCreated (Activity activity, Bundle savedInstanceState)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity" );
    }

    @Override
    public final void onActivityDestroyed (Activity activity)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity" );

        Set set = HeadsetRouteGuard.guardedActivities;
        String name = activity.getClass().getName();
        if (!set.contains(name))
        {
            return;
        }

        // A still-running call recording session keeps its route, and clearing the flag also stops
        // the next resume from launching recovery.
        if (CallRecordingSessionManager.isCallRecordingSessionActive())
        {
            Log.d("HeadsetMediaRouteGuard", "skip recover on destroy: call recording session still active");
            HeadsetRouteGuard.pendingRecovery = false;
            return;
        }

        Context sessionActive = activity.getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sessionActive, "getApplicationContext(...)" );

        HeadsetRouteGuard.startRecovery(sessionActive);
    }

    @Override
    public final void onActivityPaused (Activity activity)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity" );

        Set set = HeadsetRouteGuard.guardedActivities;
        String name = activity.getClass().getName();

        if (!set.contains(name))
        {
            return;
        }

        // Only the online call recording screen pausing while its session runs leaves the flag
        // cleared; any other guarded pause marks recovery for the next non-guarded resume.
        if (kotlin.jvm.internal.Intrinsics.areEqual(
                activity.getClass().getName(),
                "com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity")
                && CallRecordingSessionManager.isCallRecordingSessionActive())
        {
            HeadsetRouteGuard.pendingRecovery = false;
            Log.d("HeadsetMediaRouteGuard", "OnlineCallRecording paused while background session active, hold SCO");
        }
        else HeadsetRouteGuard.pendingRecovery = true;
    }

    @Override
    public final void onActivityResumed (Activity activity)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity" );

        Set set = HeadsetRouteGuard.guardedActivities;
        String name = activity.getClass().getName();

        // Moving onto a guarded screen clears the flag and never recovers, so switching between
        // guarded screens leaves the route alone.
        if (HeadsetRouteGuard.guardedActivities.contains(name))
        {
            HeadsetRouteGuard.pendingRecovery = false;
            return;
        }

        // Recovery is considered only when there is no call recording session and no active call
        // audio; otherwise the flag is simply cleared below.
        if (!CallRecordingSessionManager.isCallRecordingSessionActive()
                && !CallAudioRoute.isCallAudioActive(activity))
        {
            if (HeadsetRouteGuard.pendingRecovery)
            {
                Context context = activity.getApplicationContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
                HeadsetRouteGuard.startRecovery(context);
            } else
             {
                SceneType sceneType = StarrySky.INSTANCE.getSceneType();
                // recoverScenes includes CallRecording, but it is excluded here, so only the other
                // two scenes trigger recovery without a pending flag.
                if (HeadsetRouteGuard.recoverScenes.contains(sceneType)
                 && !kotlin.jvm.internal.Intrinsics.areEqual(sceneType, SceneType.CallRecording.INSTANCE))
                    {
                    Context context = activity.getApplicationContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
                    HeadsetRouteGuard.startRecovery(context);
                    }
            }
        }

        // The flag is cleared after every non-guarded resume, so one guarded pause triggers at
        // most one resume-driven recovery.
        HeadsetRouteGuard.pendingRecovery = false;
    }

    @Override
    public final void onActivitySaveInstanceState (Activity activity, Bundle outState)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public final void onActivityStarted (Activity activity)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity" );
    }

    @Override
    public final void onActivityStopped (Activity activity)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity" );
    }
}
