package app.elnezo.details;

import kotlin.jvm.internal.Intrinsics;

import unnamed.StringHelper;

public final class RequestSaveToDoEvent extends AppEvent {

    /**
     * This can be changed after construction without affecting equals or hashCode.
     */
    public boolean handled;
    public final String todoText;

    public RequestSaveToDoEvent(String str) {
        Intrinsics.checkNotNullParameter(str, "todoText");
        this.todoText = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestSaveToDoEvent)) {
            return false;
        }
        RequestSaveToDoEvent requestSaveToDoEvent = (RequestSaveToDoEvent) obj;
        if (!Intrinsics.areEqual(this.todoText, requestSaveToDoEvent.todoText)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.todoText.hashCode();
    }

    @Override
    public final String toString() {
        return StringHelper.appendStrings(new StringBuilder("RequestSaveToDoEvent(todoText="), this.todoText, ")");
    }
}
