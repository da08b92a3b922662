// Stand-in for the conference kit's room state (the kit is not served): the local user's role and media,
// and how many users are in the room.
package com.tencent.cloud.tuikit.roomkit.state;

import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public class ConferenceState {
    public Class<?> mainActivityClass;
    public final UserModel userModel = new UserModel();
    public final VideoModel videoModel = new VideoModel();
    public final AudioModel audioModel = new AudioModel();
    public final MediaState mediaState = new MediaState();
    public int totalUserCount;

    public static class UserModel {
        public TUIRoomDefine.Role role = TUIRoomDefine.Role.GENERAL_USER;

        public TUIRoomDefine.Role getRole() {
            return role;
        }
    }

    public static class VideoModel {
        public boolean isCameraOpened;
    }

    public static class AudioModel {
        public boolean isMicOpen;
    }

    public static class MediaState {
        public final LiveData<Boolean> isCameraOpened = new LiveData<>(false);
        public final LiveData<Boolean> isSpeakerOpened = new LiveData<>(true);
    }
}
