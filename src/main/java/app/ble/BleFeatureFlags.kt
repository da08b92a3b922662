package app.ble

import com.blankj.utilcode.util.SPUtils

/**
 * The app's feature flags, kept in the "feature_flags" preferences: App loads them into [current]
 * at start, and the conference invite service and its WebSocket run only while
 * [conferenceInviteEnabled] is on (on unless stored off, as ConferenceInviteWsManager defaults).
 */
class BleFeatureFlags(val conferenceInviteEnabled: Boolean) {

    companion object {
        private const val STORE = "feature_flags"
        private const val KEY_CONFERENCE_INVITE = "conference_invite_enabled"

        @JvmStatic
        var current: BleFeatureFlags = BleFeatureFlags(true)

        @JvmStatic
        fun load(): BleFeatureFlags =
            BleFeatureFlags(SPUtils.getInstance(STORE).getBoolean(KEY_CONFERENCE_INVITE, true))

        @JvmStatic
        fun isEnabled(): Boolean = current.conferenceInviteEnabled
    }
}
