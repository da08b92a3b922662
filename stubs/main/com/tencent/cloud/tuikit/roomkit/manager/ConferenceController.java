// Stand-in for the conference kit's controller over the room engine (the kit and its engine are not
// served; the engine needs native code): keeps the rooms of this process by id, so the first user to
// enter a room owns it and later ones join it; toggles the local camera, microphone and speaker; tells the
// event center of each change. It sends and renders no audio or video.
package com.tencent.cloud.tuikit.roomkit.manager;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;
import com.tencent.cloud.tuikit.roomkit.manager.eventcenter.ConferenceEventCenter;
import com.tencent.cloud.tuikit.roomkit.manager.eventcenter.ConferenceEventCenter.RoomEngineEvent;
import com.tencent.cloud.tuikit.roomkit.state.ASRState;
import com.tencent.cloud.tuikit.roomkit.state.ConferenceState;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConferenceController {
    private static final Map<String, Set<String>> ROOMS = new HashMap<>();
    private static ConferenceController instance;

    private final ConferenceState conferenceState = new ConferenceState();
    private final ASRState asrState = new ASRState();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String roomId;
    private String mOwnerLanguage;
    private String mOtherLanguage;

    public static synchronized ConferenceController sharedInstance() {
        if (instance == null) {
            instance = new ConferenceController();
        }
        return instance;
    }

    public ConferenceState getConferenceState() {
        return conferenceState;
    }

    public ConferenceState.MediaState getMediaState() {
        return conferenceState.mediaState;
    }

    public ASRState getAsrState() {
        return asrState;
    }

    public String getmOwnerLanguage() {
        return mOwnerLanguage;
    }

    public void setmOwnerLanguage(String language) {
        mOwnerLanguage = language;
    }

    public String getmOtherLanguage() {
        return mOtherLanguage;
    }

    public void setmOtherLanguage(String language) {
        mOtherLanguage = language;
    }

    /**
     * Tencent's room engine enters rooms through its cloud service, so users on other devices
     * share a room id. Here the members come only from this process's static map, so a user on
     * another device is never counted and never owns the room.
     */
    public void enterRoom(String roomId, boolean openMicrophone, boolean openCamera, boolean openSpeaker,
                          TUIRoomDefine.GetRoomInfoCallback callback) {
        String userId = TUILogin.getUserId();
        if (userId == null) {
            mainHandler.post(() -> callback.onError(TUICommonDefine.Error.USER_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        Set<String> members;
        synchronized (ROOMS) {
            members = ROOMS.get(roomId);
            if (members == null) {
                members = new LinkedHashSet<>();
                ROOMS.put(roomId, members);
            }
            members.add(userId);
        }
        this.roomId = roomId;
        conferenceState.userModel.role = members.iterator().next().equals(userId)
                ? TUIRoomDefine.Role.ROOM_OWNER : TUIRoomDefine.Role.GENERAL_USER;
        conferenceState.totalUserCount = members.size();
        conferenceState.audioModel.isMicOpen = openMicrophone;
        conferenceState.videoModel.isCameraOpened = openCamera;
        TUIRoomDefine.RoomInfo info = new TUIRoomDefine.RoomInfo();
        info.roomId = roomId;
        info.ownerId = members.iterator().next();
        info.memberCount = members.size();
        mainHandler.post(() -> {
            conferenceState.mediaState.isCameraOpened.d(openCamera);
            conferenceState.mediaState.isSpeakerOpened.d(openSpeaker);
            callback.onSuccess(info);
        });
        ConferenceEventCenter.getInstance().notifyEngineEvent(RoomEngineEvent.LOCAL_USER_ENTER_ROOM, null);
    }

    /** Ends the room for everyone in it; only its owner may. */
    public void destroyRoom(TUICallback callback) {
        if (roomId == null || conferenceState.userModel.getRole() != TUIRoomDefine.Role.ROOM_OWNER) {
            if (callback != null) {
                callback.onError(-1, "not the owner of a room");
            }
            return;
        }
        synchronized (ROOMS) {
            ROOMS.remove(roomId);
        }
        leave();
        if (callback != null) {
            callback.onSuccess();
        }
        ConferenceEventCenter.getInstance().notifyEngineEvent(RoomEngineEvent.LOCAL_USER_DESTROY_ROOM, null);
    }

    public void exitRoom() {
        if (roomId == null) {
            return;
        }
        synchronized (ROOMS) {
            Set<String> members = ROOMS.get(roomId);
            if (members != null) {
                members.remove(TUILogin.getUserId());
                if (members.isEmpty()) {
                    ROOMS.remove(roomId);
                }
            }
        }
        leave();
        ConferenceEventCenter.getInstance().notifyEngineEvent(RoomEngineEvent.LOCAL_USER_EXIT_ROOM, null);
    }

    private void leave() {
        roomId = null;
        conferenceState.totalUserCount = 0;
        conferenceState.userModel.role = TUIRoomDefine.Role.GENERAL_USER;
    }

    /** Drops this controller; the next sharedInstance() starts a new one. */
    public void release() {
        synchronized (ConferenceController.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void toggleLocalCamera() {
        conferenceState.videoModel.isCameraOpened = !conferenceState.videoModel.isCameraOpened;
        conferenceState.mediaState.isCameraOpened.d(conferenceState.videoModel.isCameraOpened);
        ConferenceEventCenter.getInstance().notifyEngineEvent(RoomEngineEvent.LOCAL_CAMERA_STATE_CHANGED, null);
    }

    public void toggleLocalMicrophone() {
        conferenceState.audioModel.isMicOpen = !conferenceState.audioModel.isMicOpen;
        ConferenceEventCenter.getInstance().notifyEngineEvent(RoomEngineEvent.LOCAL_AUDIO_STATE_CHANGED, null);
    }

    public void toggleLocalSpeaker() {
        conferenceState.mediaState.isSpeakerOpened.d(!conferenceState.mediaState.isSpeakerOpened.get());
    }
}
