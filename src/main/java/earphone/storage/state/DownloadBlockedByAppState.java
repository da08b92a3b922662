/*
 * Immutable action recording an app state value together with whether querying it failed. Two
 * instances are equal when they hold the same state reference and the same flag.
 */
package earphone.storage.state;

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue;

public final class DownloadBlockedByAppState extends EarphoneStorageAction {
    public final AppStateValue state;
    public final boolean queryFailed;

    public DownloadBlockedByAppState(AppStateValue appStateValue, boolean z) {
        this.state = appStateValue;
        this.queryFailed = z;
    }

    @Override
    public final boolean equals(java.lang.Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DownloadBlockedByAppState)) {
            return false;
        }
        DownloadBlockedByAppState other = (DownloadBlockedByAppState) object;
        // The state is compared by reference, not with equals.
        if (this.state != other.state) {
            return false;
        }
        if (this.queryFailed != other.queryFailed) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        AppStateValue appStateValue = this.state;
        int i = 0;
        if (appStateValue != null) {
            i = appStateValue.hashCode();
        }
        // A null state contributes 0, so a null state with queryFailed true hashes to 0 * 31 +
        // 1231 = 1231.
        return java.lang.Boolean.hashCode(this.queryFailed) + (i * 31);
    }

    @Override
    public final java.lang.String toString() {
        return "DownloadBlockedByAppState(state=" + this.state + ", queryFailed=" + this.queryFailed + ")";
    }
}
