/*
 * Application lifecycle callbacks with two behaviours chosen by mode. In playback mode, a stop
 * that leaves the app in the background stops the HeadsetSetActivity player and sets
 * autoSyncEnabled, and the next start clears the flag and reloads the current media. In keyboard
 * mode, each activity gets a PopupHost on create, kept in a lazily built WeakHashMap; it then gets
 * a layout listener on resume, has its popups closed on pause and its entry removed on destroy.
 * holder's type follows mode, so map() is only valid in keyboard mode.
 */
package app.headset.set;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import app.popup.keyboard.KeyboardLayoutListener;
import app.popup.keyboard.KeyboardObserver;
import app.popup.keyboard.PopupHost;
import app.popup.keyboard.SharedCollectionSupplier;

import com.blankj.utilcode.util.AppUtils;
import com.galtavo.entity.media.PrireRia;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.tencent.cloud.tuikit.roomkit.utils.AudioFocusExt;

import java.util.LinkedList;
import java.util.WeakHashMap;

public final class HeadsetLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final Object holder; // HeadsetSetActivity, or a lazy WeakHashMap of popup hosts per activity
    public final int mode; // 0 = HeadsetSetActivity playback, 1 = keyboard popup tracking


    public HeadsetLifecycleCallbacks(HeadsetSetActivity activity) {
        this.mode = 0;
        this.holder = activity;
    }


    /**
     * Keyboard mode: the map is not built until map() first reads the lazy value, and every
     * callback whose mode is not 0 takes the keyboard branch.
     */
    public HeadsetLifecycleCallbacks() {
        this.mode = 1;
        this.holder = kotlin.LazyKt.lazy(SharedCollectionSupplier.HOST_MAP);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle p1) {
        switch (mode) {
            case 0:
                break;

            default:
                KeyboardObserver observer = KeyboardObserver.INSTANCE;
                boolean z = KeyboardObserver.enabled;
                // The host takes the observer's enabled flag as it stands when the activity is
                // created.
                PopupHost host = new PopupHost(activity, z);

                LinkedList list = host.observers;
                // Checking contains first keeps the shared observer from being registered twice on
                // the same host.
                if (!list.contains(observer)) {
                    list.add(observer);
                }
                map().put(activity, host);
                break;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        switch (mode) {
            case 0:
                HeadsetSetActivity setActivity = (HeadsetSetActivity) holder;
                // The flag is cleared before the checks, so a stop followed by several starts
                // reloads the media at most once.
                if (setActivity.autoSyncEnabled) {
                    setActivity.autoSyncEnabled = false;

                    PrireRia experience = ((HeadsetSetActivity) holder).currentPrireRia;
                    // Media is reloaded only if the current item reports playing and has a
                    // non-null URL; otherwise the flag is simply consumed.
                    if (experience != null && experience.isPlaying()) {

                        PrireRia record = ((HeadsetSetActivity) holder).currentPrireRia;
                        if (record != null) {
                            String mediaUrl = record.getMediaUrl();
                            if (mediaUrl != null) {

                                // restart the previously stopped audio
                                AudioFocusExt.INSTANCE.requestAudioFocus(1);
                                ((HeadsetSetActivity) holder).getPlayer().load(mediaUrl, true);
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        switch (mode) {
            case 0:
                break;

            default:
                View decorView = activity.getWindow().getDecorView();
                // A new KeyboardLayoutListener, given this callbacks object and the activity, is
                // attached to the decor view on each resume.
                decorView.addOnLayoutChangeListener(new KeyboardLayoutListener(this, activity));
                break;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        switch (mode) {
            case 0:
                break;

            default:
                PopupHost host = map().get(activity);
                // detach layout listeners and close popups when the activity pauses
                if (host != null) {
                    host.getFirstPopup().getContentView().removeOnLayoutChangeListener(host.firstLayoutListener);
                    if (host.getFirstPopup().isShowing()) {
                        host.getFirstPopup().dismiss();
                    }

                    host.getSecondPopup().getContentView().removeOnLayoutChangeListener(host.secondLayoutListener);
                    if (host.getSecondPopup().isShowing()) {
                        host.getSecondPopup().dismiss();
                    }
                    // Both showing flags are reset whether or not a popup was actually open.
                    host.secondShowing = false;
                    host.firstShowing = false;
                }
                break;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        switch (mode) {
            case 0:
                if (!AppUtils.isAppForeground()) {

                    // Stop audio when app goes to background and mark it for resuming on start
                    HeadsetSetActivity setActivity = (HeadsetSetActivity) holder;
                    setActivity.autoSyncEnabled = true;
                    ((HeadsetSetActivity) holder).getPlayer().stop();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        switch (mode) {
            case 0:
                break;

            default:
                // The entry is removed and the observer is detached from the host, reversing what
                // onActivityCreated set up.
                PopupHost host = map().remove(activity);
                if (host != null) {
                    KeyboardObserver observer = KeyboardObserver.INSTANCE;
                    host.observers.remove(observer);
                }
                break;
        }
    }

    /**
     * Precondition: keyboard mode only, since in playback mode holder is the activity and the cast
     * to Lazy throws ClassCastException.
     */
    private WeakHashMap<Activity, PopupHost> map() {
        kotlin.Lazy lazyMap = (kotlin.Lazy) this.holder;
        return (WeakHashMap) lazyMap.getValue();
    }

}
