/*
 * Holds two sound-effect components as a value object with field-wise equality, a hash and
 * toString. The constructor stores its repository and settings arguments in fields of other
 * declared types.
 */
package com.galtavo.transaient;

import com.zenderex.atmosphere.headset.EarphoneEqSettings;
import com.zenderex.atmosphere.headset.SoundEffectSupportQuery;

import headset.state.EarphoneAudioSettings;
import headset.state.EarphoneEqRepository;

public final class SoundEffectModuleSlice {
    public final SoundEffectSupportQuery load;
    public final EarphoneEqSettings manage;

    public SoundEffectModuleSlice(EarphoneEqRepository earphoneEqRepository, EarphoneAudioSettings earphoneAudioSettings) {
        this.load = earphoneEqRepository;
        this.manage = earphoneAudioSettings;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SoundEffectModuleSlice)) {
            return false;
        }
        SoundEffectModuleSlice soundEffectModuleSlice = (SoundEffectModuleSlice) obj;
        // Fields are compared load first, then manage, and areEqual treats two nulls as equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.load, soundEffectModuleSlice.load)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.manage, soundEffectModuleSlice.manage)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes load*31 + manage with int wrapping; for example, hashes 2 and 7 give 69. Both
        // fields must be non-null here.
        return this.manage.hashCode() + (this.load.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "SoundEffectModuleSlice(load=" + this.load + ", manage=" + this.manage + ")";
    }
}
