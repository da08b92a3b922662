/*
 * Immutable value describing a failed download: an optional code, a required message and an
 * optional cause. The fields are compared and hashed one by one, and code and cause may be null.
 */
package com.zenderex.atmosphere.headset;

import com.galtavo.transaient.proider.net.HashCombiner;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadError {
    public final Throwable cause;
    public final String code;
    public final String message;

    public DownloadError(String code, String message) {
        // Two-argument form for errors with no underlying exception; cause is set to null.
        this(code, message, null);
    }

    public DownloadError(String code, String message, Throwable cause) {
        // Only message is checked, so a null message throws here while a null code or cause is
        // accepted.
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadError)) {
            return false;
        }
        DownloadError downloadError = (DownloadError) obj;
        // Each comparison counts two nulls as equal, so errors that both lack a code or a cause
        // can still match.
        return Intrinsics.areEqual(this.code, downloadError.code)
            && Intrinsics.areEqual(this.message, downloadError.message)
            && Intrinsics.areEqual(this.cause, downloadError.cause);
    }

    @Override
    public int hashCode() {
        // A null code or cause adds 0; for example, with no code the seed passed to
        // HashCombiner.combine is 0.
        int h = HashCombiner.combine(this.message, (this.code == null ? 0 : this.code.hashCode()) * 31, 31);
        Throwable cause = this.cause;
        return h + (cause == null ? 0 : cause.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DownloadError(code=");
        sb.append(this.code);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", cause=");
        sb.append(this.cause);
        sb.append(")");
        return sb.toString();
    }
}
