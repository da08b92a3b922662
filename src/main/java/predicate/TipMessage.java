/*
 * Immutable record of one queued tip: the request's fields plus a messageId taken from the
 * manager's counter and a creation time in milliseconds. Equality and hashing cover all nine
 * fields, so two tips with identical text still differ by id and time.
 */
package predicate;

public final class TipMessage {
    public final TipAction action;
    public final String content;
    /**
     * Wall-clock milliseconds at enqueue time; it breaks priority ties in favour of the newer tip.
     */
    public final long createdAt;
    /**
     * Each enqueue gets a unique value from an incrementing counter, and removeTip looks tips up
     * by it.
     */
    public final long messageId;
    /**
     * Higher values are shown first; the built-in requests use 10 and 100.
     */
    public final int priority;
    /**
     * removeTip drops a tip only when this is true and sticky is false.
     */
    public final boolean removeOnClick;
    public final boolean sticky;
    public final HelpTipPriority type;
    /**
     * May be null; a new tip with the same non-null token replaces this one.
     */
    public final String uniqueToken;

    /**
     * content, action and type must be non-null, or the check throws before any field is set;
     * uniqueToken may be null.
     */
    public TipMessage(long id, String content, int priority, TipAction action, HelpTipPriority type, boolean removeOnClick, boolean sticky, String uniqueToken, long createdAt) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");
        this.messageId = id;
        this.content = content;
        this.priority = priority;
        this.action = action;
        this.type = type;
        this.removeOnClick = removeOnClick;
        this.sticky = sticky;
        this.uniqueToken = uniqueToken;
        this.createdAt = createdAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TipMessage)) {
            return false;
        }
        TipMessage tipMessage = (TipMessage) obj;
        if (this.messageId != tipMessage.messageId) {
            return false;
        }

        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.content, tipMessage.content)) {
            return false;
        }
        if (this.priority != tipMessage.priority) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.action, tipMessage.action)) {
            return false;
        }
        if (this.type != tipMessage.type) {
            return false;
        }
        if (this.removeOnClick != tipMessage.removeOnClick) {
            return false;
        }
        if (this.sticky != tipMessage.sticky) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.uniqueToken, tipMessage.uniqueToken)) {
            return false;
        }
        return this.createdAt == tipMessage.createdAt;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order with factor 31, where a null token adds 0, and
        // ends with the createdAt hash. It uses the same fields as equals, so equal tips hash
        // alike.
        return Long.hashCode(this.createdAt) + ((com.galtavo.transaient.proider.net.HashCombiner.combine(this.sticky, com.galtavo.transaient.proider.net.HashCombiner.combine(this.removeOnClick, (this.type.hashCode() + ((this.action.hashCode() + com.galtavo.transaient.proider.net.HashCombiner.combine(this.priority, com.galtavo.transaient.proider.net.HashCombiner.combine(this.content, Long.hashCode(this.messageId) * 31, 31), 31)) * 31)) * 31, 31), 31) + (this.uniqueToken == null ? 0 : this.uniqueToken.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TipMessage(id=");
        sb.append(this.messageId);
        sb.append(", content=");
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
        sb.append(", createdAt=");
        return unnamed.StringHelper.appendLongString(sb, this.createdAt, ")");
    }
}
