package transport;

/**
 * Where an earphone transport decision came from. The first three sources carry a decided
 * transport (AdaptationState.usesEarphoneTransport counts on that order); a pending scan retry
 * carries none and never stores a preference.
 */
public enum DecisionSource {
    CACHE_TTL_HIT,
    SCAN_RESULT,
    USER_CHOICE,
    SCAN_PENDING_RETRY
}
