// Stand-in for the conference kit's event center (the kit is not served): hands the engine's room events
// to the responders subscribed to them, on the main thread.
package com.tencent.cloud.tuikit.roomkit.manager.eventcenter;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConferenceEventCenter {
    private static final ConferenceEventCenter INSTANCE = new ConferenceEventCenter();
    private final Map<RoomEngineEvent, List<RoomEngineEventResponder>> engineResponders = new HashMap<>();
    private final Map<String, List<RoomKitUIEventResponder>> uiResponders = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public enum RoomEngineEvent {
        ERROR,
        LOCAL_USER_ENTER_ROOM,
        LOCAL_USER_EXIT_ROOM,
        LOCAL_USER_DESTROY_ROOM,
        REMOTE_USER_ENTER_ROOM,
        REMOTE_USER_LEAVE_ROOM,
        LOCAL_CAMERA_STATE_CHANGED,
        LOCAL_AUDIO_STATE_CHANGED
    }

    public interface RoomEngineEventResponder {
        void onEngineEvent(RoomEngineEvent event, Map<String, Object> params);
    }

    public interface RoomKitUIEventResponder {
        void onNotifyUIEvent(String key, Map<String, Object> params);
    }

    public static ConferenceEventCenter getInstance() {
        return INSTANCE;
    }

    public void subscribeEngine(RoomEngineEvent event, RoomEngineEventResponder responder) {
        List<RoomEngineEventResponder> list = engineResponders.get(event);
        if (list == null) {
            list = new ArrayList<>();
            engineResponders.put(event, list);
        }
        if (!list.contains(responder)) {
            list.add(responder);
        }
    }

    public void unsubscribeEngine(RoomEngineEvent event, RoomEngineEventResponder responder) {
        List<RoomEngineEventResponder> list = engineResponders.get(event);
        if (list != null) {
            list.remove(responder);
        }
    }

    public void subscribeUIEvent(String key, RoomKitUIEventResponder responder) {
        List<RoomKitUIEventResponder> list = uiResponders.get(key);
        if (list == null) {
            list = new ArrayList<>();
            uiResponders.put(key, list);
        }
        if (!list.contains(responder)) {
            list.add(responder);
        }
    }

    public void unsubscribeUIEvent(String key, RoomKitUIEventResponder responder) {
        List<RoomKitUIEventResponder> list = uiResponders.get(key);
        if (list != null) {
            list.remove(responder);
        }
    }

    /** Posts the event to its responders on the main thread. */
    public void notifyEngineEvent(RoomEngineEvent event, Map<String, Object> params) {
        mainHandler.post(() -> {
            List<RoomEngineEventResponder> list = engineResponders.get(event);
            if (list == null) {
                return;
            }
            for (RoomEngineEventResponder responder : new ArrayList<>(list)) {
                responder.onEngineEvent(event, params);
            }
        });
    }
}
