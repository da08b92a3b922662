/*
 * Value object for one earphone transport decision: the preferred connection type, the decision's
 * source, and optional SPP support and cache age. AdaptationManager.update reads only the
 * preference and the source; the other two fields take part only in equality, hashing and the text
 * form.
 */
package app.device.adaptation;

import transport.DecisionSource;

public final class EarphoneTransportDecision {

    public final ConnectionType effectivePreference;

    public final DecisionSource source;

    public final Boolean supportsSpp;

    public final Long cacheAgeMs;

    /**
     * Only the preference is checked for null; the other three values are stored as given.
     */
    public EarphoneTransportDecision(ConnectionType effectivePreference, DecisionSource source, Boolean supportsSpp, Long cacheAgeMs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(effectivePreference, "effectivePreference");
        this.effectivePreference = effectivePreference;
        this.source = source;
        this.supportsSpp = supportsSpp;
        this.cacheAgeMs = cacheAgeMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EarphoneTransportDecision)) {
            return false;
        }
        EarphoneTransportDecision earphoneTransportDecision = (EarphoneTransportDecision) obj;
        // Enums are compared by identity and the boxed values with equals, so two nulls count as
        // equal.
        if (this.effectivePreference != earphoneTransportDecision.effectivePreference || this.source != earphoneTransportDecision.source || !kotlin.jvm.internal.Intrinsics.areEqual(this.supportsSpp, earphoneTransportDecision.supportsSpp) || !kotlin.jvm.internal.Intrinsics.areEqual(this.cacheAgeMs, earphoneTransportDecision.cacheAgeMs)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes preference, source, SPP support and cache age in that order, with null boxed
        // values hashing as 0.
        int iHashCode = (this.source.hashCode() + (this.effectivePreference.hashCode() * 31)) * 31;
        Boolean bool = this.supportsSpp;
        int iHashCode2 = (iHashCode + (bool == null ? 0 : bool.hashCode())) * 31;
        Long l = this.cacheAgeMs;
        return iHashCode2 + (l != null ? l.hashCode() : 0);
    }

    public final String toString() {
        return "EarphoneTransportDecision(effectivePreference=" + this.effectivePreference + ", source=" + this.source + ", supportsSpp=" + this.supportsSpp + ", cacheAgeMs=" + this.cacheAgeMs + ")";
    }
}
