package app.callrecording;

import com.galtavo.transaient.proider.net.HashCombiner;

/**
 * Describes one save request; equals and hashCode cover all eight fields.
 */
public final class OnlineCallNoteSaveEvent {
    public final String trigger;
    public final int from;
    public final SaveEndAction completion;
    public final boolean cleanupSessionBeforeSave;
    public final boolean stopRecordingBeforeSave;
    public final boolean markSessionManagerCallEndSubmitted;
    /** The screen's save flags: save without asking first, and save without the loading dialog. */
    public final boolean forceSaveWithoutConfirm;
    public final boolean silent;

    public OnlineCallNoteSaveEvent(String trigger, int from, SaveEndAction saveEndAction, boolean cleanupSessionBeforeSave, boolean markSessionManagerCallEndSubmitted, int mask) {
        // bits of mask select the default value of the matching flag
        boolean cleanup = (mask & 8) != 0 ? false : cleanupSessionBeforeSave;
        // Unlike the other two flags, stop has no argument: it is true only when bit 0x10 is set.
        // Mask 0x18 gives cleanup false, stop true and mark as passed.
        boolean stop = (mask & 0x10) != 0;
        // Bit 0x20 forces mark to false whatever its argument is.
        boolean mark = (mask & 0x20) != 0 ? false : markSessionManagerCallEndSubmitted;
        this.trigger = trigger;
        this.from = from;
        this.completion = saveEndAction;
        this.cleanupSessionBeforeSave = cleanup;
        this.stopRecordingBeforeSave = stop;
        this.markSessionManagerCallEndSubmitted = mark;
        this.forceSaveWithoutConfirm = false;
        this.silent = false;
    }

    /** The save event of the call recording screen (Kotlin callers name its arguments: OnlineCallNoteSaveEvents.kt). */
    public static OnlineCallNoteSaveEvent forScreen(String trigger, int from, SaveEndAction completion, boolean forceSaveWithoutConfirm, boolean silent) {
        return new OnlineCallNoteSaveEvent(trigger, from, completion, forceSaveWithoutConfirm, silent);
    }

    private OnlineCallNoteSaveEvent(String trigger, int from, SaveEndAction completion, boolean forceSaveWithoutConfirm, boolean silent) {
        this.trigger = trigger;
        this.from = from;
        this.completion = completion;
        this.cleanupSessionBeforeSave = false;
        this.stopRecordingBeforeSave = false;
        this.markSessionManagerCallEndSubmitted = false;
        this.forceSaveWithoutConfirm = forceSaveWithoutConfirm;
        this.silent = silent;
    }

    @Override
    public String toString() {
        return "OnlineCallNoteSaveEvent(trigger=" + this.trigger + ", from=" + this.from + ", completion=" + this.completion + ", cleanupSessionBeforeSave=" + this.cleanupSessionBeforeSave + ", stopRecordingBeforeSave=" + this.stopRecordingBeforeSave + ", markSessionManagerCallEndSubmitted=" + this.markSessionManagerCallEndSubmitted + ")";
    }

    @Override
    public int hashCode() {
        // trigger and completion are dereferenced here, so a null in either makes hashCode throw.
        int result = this.trigger.hashCode() * 31;
        result = ((result) + Integer.hashCode(this.from)) * 31;
        result = (this.completion.hashCode() + result) * 31;
        result = HashCombiner.combine(this.cleanupSessionBeforeSave, result, 31);
        result = HashCombiner.combine(this.stopRecordingBeforeSave, result, 31);
        result = (Boolean.hashCode(this.markSessionManagerCallEndSubmitted) + result) * 31;
        result = (Boolean.hashCode(this.forceSaveWithoutConfirm) + result) * 31;
        return Boolean.hashCode(this.silent) + result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OnlineCallNoteSaveEvent)) {
            return false;
        } else {
            OnlineCallNoteSaveEvent event = (OnlineCallNoteSaveEvent) other;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.trigger, event.trigger)) {
                return false;
            } else if (this.from != event.from) {
                return false;
            } else if (this.completion != event.completion) {
                return false;
            } else if (this.cleanupSessionBeforeSave != event.cleanupSessionBeforeSave) {
                return false;
            } else if (this.stopRecordingBeforeSave != event.stopRecordingBeforeSave) {
                return false;
            } else {
                return this.markSessionManagerCallEndSubmitted == event.markSessionManagerCallEndSubmitted
                        && this.forceSaveWithoutConfirm == event.forceSaveWithoutConfirm
                        && this.silent == event.silent;
            }
        }
    }
}
