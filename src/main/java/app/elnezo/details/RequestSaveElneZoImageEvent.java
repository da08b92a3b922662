/*
 * An event carrying an image URL and whether the image came from the camera. Both fields take part
 * in equality and in the hash, so the same URL with a different source counts as a different
 * event.
 */
package app.elnezo.details;

import kotlin.jvm.internal.Intrinsics;

public final class RequestSaveElneZoImageEvent extends AppEvent {

    /**
     * Part of equality: identical URLs with different camera flags are not equal.
     */
    public final boolean fromCamera;
    public final String url;

    public RequestSaveElneZoImageEvent(String str, boolean z) {
        // A null URL throws at construction, so hashCode can call url.hashCode() safely.
        Intrinsics.checkNotNullParameter(str, "url");
        this.url = str;
        this.fromCamera = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestSaveElneZoImageEvent)) {
            return false;
        }
        RequestSaveElneZoImageEvent requestSaveElneZoImageEvent = (RequestSaveElneZoImageEvent) obj;
        if (!Intrinsics.areEqual(this.url, requestSaveElneZoImageEvent.url)) {
            return false;
        }
        if (this.fromCamera != requestSaveElneZoImageEvent.fromCamera) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Worked example: a url hash of 10 with fromCamera true gives 10*31 +
        // Boolean.hashCode(true) = 310 + 1231 = 1541. With fromCamera false the last term is 1237
        // instead.
        return Boolean.hashCode(this.fromCamera) + (this.url.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "RequestSaveElneZoImageEvent(url=" + this.url + ", fromCamera=" + this.fromCamera + ")";
    }
}
