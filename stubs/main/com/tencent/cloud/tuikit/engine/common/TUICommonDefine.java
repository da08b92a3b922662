// Stand-in for the conference engine's TUICommonDefine (the engine is not served and needs native code).
package com.tencent.cloud.tuikit.engine.common;

public class TUICommonDefine {
    public enum Error {
        SUCCESS,
        FAILED,
        USER_NOT_LOGGED_IN
    }
}
