/*
 * Pairs a fixed owner tag with a CompletableDeferred that will carry a list of
 * EarphoneEQEntityInfoVm, as a value type with field-wise equality. Because the constructor always
 * sets owner to the same string, two requests are equal, and hash alike, exactly when their
 * deferred objects are equal.
 */
package headset.state;

import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;
import kotlinx.coroutines.CompletableDeferred;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SharedRequest {
    public final String owner;
    public final CompletableDeferred<List<EarphoneEQEntityInfoVm>> deferred;

    public SharedRequest(CompletableDeferred<List<EarphoneEQEntityInfoVm>> deferred) {
        this.owner = "supportedSoundEffect";
        this.deferred = deferred;
    }

    @Override
    public String toString() {
        return "SharedRequest(owner=" + this.owner + ", deferred=" + this.deferred + ")";
    }

    @Override
    public int hashCode() {
        // The hash is owner.hashCode() * 31 + deferred.hashCode(), built from the same two fields
        // that equals compares.
        int result = this.owner.hashCode();
        result = result * 31 + this.deferred.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SharedRequest)) {
            return false;
        } else {
            SharedRequest request = (SharedRequest) other;
            // Intrinsics.areEqual is a null-safe equals, so this comparison delegates to each
            // field's own equals.
            if (!Intrinsics.areEqual(this.owner, request.owner)) {
                return false;
            } else if (!Intrinsics.areEqual(this.deferred, request.deferred)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
