/*
 * An event asking for a translation into a language code. Equality and hashing depend only on that
 * code, so two requests for the same code are equal.
 */
package app.elnezo.details;

import kotlin.jvm.internal.Intrinsics;

import unnamed.StringHelper;

public final class RequestTranslateEvent extends AppEvent {

    public final String langCode;

    public RequestTranslateEvent(String str) {
        // A null code throws here, so the hashCode and toString calls below always have a value to
        // work with.
        Intrinsics.checkNotNullParameter(str, "langCode");
        this.langCode = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestTranslateEvent)) {
            return false;
        }
        RequestTranslateEvent requestTranslateEvent = (RequestTranslateEvent) obj;
        if (!Intrinsics.areEqual(this.langCode, requestTranslateEvent.langCode)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Two events with equal codes give the same hash, matching equals.
        return this.langCode.hashCode();
    }

    @Override
    public final String toString() {
        return StringHelper.appendStrings(new StringBuilder("RequestTranslateEvent(langCode="), this.langCode, ")");
    }
}
