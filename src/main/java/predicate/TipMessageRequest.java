/*
 * Immutable description of a tip to enqueue: text, priority, click action, type, removal flags and
 * an optional token. enqueueTip copies every field into a TipMessage and adds an id and timestamp,
 * so a request has no identity of its own. The full constructor takes every value, and the short
 * one fills in defaults for plain text tips.
 */
package predicate;

public final class TipMessageRequest {
    public final TipAction action;
    public final String content;
    /**
     * Sort key in findFirstTip, with larger values first; for example, 100 outranks the default
     * 10.
     */
    public final int priority;
    public final boolean removeOnClick;
    /**
     * When true, removeTip keeps the resulting tip even if removeOnClick is also true.
     */
    public final boolean sticky;
    public final HelpTipPriority type;
    /**
     * Null turns off deduplication by token, so only matching content then replaces older tips.
     */
    public final String uniqueToken;

    /**
     * content, action and type are checked for null and throw if they are; the token is the only
     * nullable value.
     */
    public TipMessageRequest(String content, int priority, TipAction action, HelpTipPriority type, boolean removeOnClick, boolean sticky, String uniqueToken) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");
        this.content = content;
        this.priority = priority;
        this.action = action;
        this.type = type;
        this.removeOnClick = removeOnClick;
        this.sticky = sticky;
        this.uniqueToken = uniqueToken;
    }

    /**
     * Priority 10, NORMAL type, removed on click, not sticky. The action is NoneRoute.NONE
     * whether or not bit 4 of flags is set; bit 64 drops uniqueToken. Example: 68 is 64 plus 4,
     * giving action NONE and no token.
     */
    public TipMessageRequest(String content, String uniqueToken, int flags) {
        this(content, 10, NoneRoute.NONE, HelpTipPriority.NORMAL, true, false, (flags & 64) != 0 ? null : uniqueToken);
    }

    /**
     * Compares all seven fields, so two equal requests still become distinct tips with different
     * ids.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TipMessageRequest)) {
            return false;
        }
        TipMessageRequest tipMessageRequest = (TipMessageRequest) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.content, tipMessageRequest.content)) {
            return false;
        }
        if (this.priority != tipMessageRequest.priority) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.action, tipMessageRequest.action)) {
            return false;
        }
        if (this.type != tipMessageRequest.type) {
            return false;
        }
        if (this.removeOnClick != tipMessageRequest.removeOnClick) {
            return false;
        }
        if (this.sticky != tipMessageRequest.sticky) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.uniqueToken, tipMessageRequest.uniqueToken);
    }

    @Override
    public final int hashCode() {
        // Each field is folded in constructor order with factor 31; the token hash is added last
        // without a multiplier and counts as 0 when null.
        int combine = com.galtavo.transaient.proider.net.HashCombiner.combine(this.sticky, com.galtavo.transaient.proider.net.HashCombiner.combine(this.removeOnClick, (this.type.hashCode() + ((this.action.hashCode() + com.galtavo.transaient.proider.net.HashCombiner.combine(this.priority, this.content.hashCode() * 31, 31)) * 31)) * 31, 31), 31);
        String token = this.uniqueToken;
        return combine + (token == null ? 0 : token.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TipMessageRequest(content=");
        sb.append(this.content);
        sb.append(", priority=");
        sb.append(this.priority);
        sb.append(", action=");
        sb.append(this.action);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", removeOnClick=");
        sb.append(this.removeOnClick);
        sb.append(", sticky=");
        sb.append(this.sticky);
        sb.append(", uniqueToken=");
        sb.append(this.uniqueToken);
        sb.append(")");
        return sb.toString();
    }
}
