// Stand-in for the conference engine's TUIRoomDefine (the engine is not served and needs native code).
package com.tencent.cloud.tuikit.engine.room;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;

public class TUIRoomDefine {
    public enum Role {
        ROOM_OWNER,
        GENERAL_USER
    }

    public static class RoomInfo {
        public String roomId;
        public String ownerId;
        public int memberCount;
    }

    public interface GetRoomInfoCallback {
        void onSuccess(RoomInfo roomInfo);

        void onError(TUICommonDefine.Error error, String message);
    }
}
