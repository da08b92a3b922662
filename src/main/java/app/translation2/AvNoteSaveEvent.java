/*
 * Immutable value describing one note save request. It holds what triggered it, an operation
 * source code, the action to take when saving ends, and two flags for toast suppression and
 * stopping recording first. The mask constructor builds the two flags from bits. Equality, hashing
 * and toString cover all five fields, so events compare by value.
 */
package app.translation2;

import app.callrecording.SaveEndAction;

import com.galtavo.transaient.proider.net.HashCombiner;

public final class AvNoteSaveEvent {
    public final String trigger;
    public final int operationSource;
    public final SaveEndAction completion;
    public final boolean suppressSuccessToast;
    public final boolean stopRecordingFirst;

    // Bit 8 of the mask forces suppressSuccessToast to false, bit 0x10 sets stopRecordingFirst.
    public AvNoteSaveEvent(String trigger, int operationSource, SaveEndAction completion,
            boolean suppressSuccessToast, int defaultsMask) {
        // Example: mask 24 (8 | 0x10) makes suppressSuccessToast false whatever was passed, and
        // makes stopRecordingFirst true. Mask 0 keeps the passed flag and leaves
        // stopRecordingFirst false. Other bits are ignored.
        this(trigger, operationSource, completion, (defaultsMask & 8) != 0 ? false : suppressSuccessToast,
                (defaultsMask & 0x10) != 0);
    }

    public AvNoteSaveEvent(String trigger, int operationSource, SaveEndAction completion,
            boolean suppressSuccessToast, boolean stopRecordingFirst) {
        this.trigger = trigger;
        this.operationSource = operationSource;
        this.completion = completion;
        this.suppressSuccessToast = suppressSuccessToast;
        this.stopRecordingFirst = stopRecordingFirst;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AvNoteSaveEvent)) {
            return false;
        }
        AvNoteSaveEvent other = (AvNoteSaveEvent) o;
        // Intrinsics.areEqual is null-safe, so two null triggers count as equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.trigger, other.trigger)) {
            return false;
        }
        if (operationSource != other.operationSource) {
            return false;
        }
        // completion is compared by reference, not by equals.
        if (completion != other.completion) {
            return false;
        }
        if (suppressSuccessToast != other.suppressSuccessToast) {
            return false;
        }
        return stopRecordingFirst == other.stopRecordingFirst;
    }

    @Override
    public final int hashCode() {
        // Chains the fields with multiplier 31 in the same order as equals. trigger and completion
        // are dereferenced here, so both must be non-null before hashing.
        int hash = trigger.hashCode() * 31;
        int withSource = ((hash) + Integer.hashCode(this.operationSource)) * 31;
        int withCompletion = (completion.hashCode() + withSource) * 31;
        int withSuppress = HashCombiner.combineBoolean(suppressSuccessToast, withCompletion, 31);
        return Boolean.hashCode(this.stopRecordingFirst) + withSuppress;
    }

    @Override
    public final String toString() {
        return "AvNoteSaveEvent(trigger=" + trigger + ", operationSource=" + operationSource + ", completion=" + completion
                + ", suppressSuccessToast=" + suppressSuccessToast + ", stopRecordingFirst=" + stopRecordingFirst + ")";
    }
}
