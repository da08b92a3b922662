/*
 * Holds one message-summary request. The message text and a temporary id are fixed at
 * construction, while the reply text and a flag stay mutable. Equality and hashing use only msg
 * and tempId, so changing reply or flag never alters how the request compares or hashes.
 */
package app.note;

import kotlin.jvm.internal.Intrinsics;

import note.AiSummarizeRequest;

import unnamed.StringHelper;

public final class AiSummarizeMessageRequest extends AiSummarizeRequest {
    public boolean flag;
    public final String msg;
    public String reply;
    public final String tempId;

    public AiSummarizeMessageRequest(String msg, String tempId) {
        this.msg = msg;
        this.tempId = tempId;
        this.reply = "";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AiSummarizeMessageRequest)) {
            return false;
        }
        AiSummarizeMessageRequest aiSummarizeMessageRequest = (AiSummarizeMessageRequest) obj;
        if (!Intrinsics.areEqual(this.msg, aiSummarizeMessageRequest.msg)) {
            return false;
        }
        return Intrinsics.areEqual(this.tempId, aiSummarizeMessageRequest.tempId);
    }

    @Override
    public final int hashCode() {
        // Combines the two key fields as 31 times the msg hash plus the tempId hash, using the
        // same fields that equals compares.
        return this.tempId.hashCode() + (this.msg.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return StringHelper.appendStrings(new StringBuilder("RequestAiSummarize(msg=").append(this.msg).append(", tempId="), this.tempId, ")");
    }
}
