/*
 * A value of three final fields: whether the multi-speaker feature is enabled, a nullable
 * supported flag, and the raw supported-language list. equals, hashCode and toString each use all
 * three fields, and a null supported flag or list is handled as its own value.
 */
package app.audio.dialog;

import java.util.List;

public final class SupportResult {

        public final boolean enabled;

        /**
         * Null, TRUE and FALSE are three separate states. The switch setup treats only FALSE as
         * unsupported.
         */
        public final Boolean supported;
        public final java.util.List rawSupported;

        public SupportResult(boolean enabled, Boolean supported, java.util.List rawSupported) {
            this.enabled = enabled;
            this.supported = supported;
            this.rawSupported = rawSupported;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SupportResult)) {
                return false;
            }
            SupportResult supportResult = (SupportResult) other;
            if (this.enabled != supportResult.enabled) {
                return false;
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.supported, supportResult.supported)) {
                return false;
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.rawSupported, supportResult.rawSupported)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Fields are mixed with a multiplier of 31, and 0 stands in for a null. For example,
            // enabled=true with both others null gives (1231*31+0)*31+0 = 1182991.
            int result = Boolean.hashCode(this.enabled) * 31;
            Boolean bool = this.supported;
            int result2 = (result + (bool == null ? 0 : bool.hashCode())) * 31;
            List list = this.rawSupported;
            return result2 + (list != null ? list.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return "SupportResult(enabled=" + this.enabled + ", supported=" + this.supported + ", rawSupported=" + this.rawSupported + ")";
        }
    }
