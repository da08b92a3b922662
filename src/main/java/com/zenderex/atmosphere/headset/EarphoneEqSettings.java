package com.zenderex.atmosphere.headset;

import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;

import kotlin.coroutines.Continuation;

/**
 * Every method here is suspend-style, taking a Continuation and returning either the value or
 * COROUTINE_SUSPENDED. getEarphoneEqCustomInfo is overloaded with and without an entry.
 */
public interface EarphoneEqSettings {
    Object deleteCustomizeSoundEffect(EarphoneEQEntityInfoVm earphoneEQEntityInfoVm,
        Continuation continuation);

    Object getCurrentSoundEffect(Continuation continuation);

    Object getCustomizeEqualizerName(EarphoneEQEntityInfoVm earphoneEQEntityInfoVm,
        Continuation continuation);

    Object getEarphoneEqCustomInfo(EarphoneEQEntityInfoVm earphoneEQEntityInfoVm,
        Continuation continuation);

    Object getEarphoneEqCustomInfo(Continuation continuation);

    Object getSmartLowDelay(Continuation continuation);

    Object saveCustomizeEqualizerName(EarphoneEQEntityInfoVm earphoneEQEntityInfoVm,
        Continuation continuation);

    Object saveSmartLowDelay(boolean enabled, Continuation continuation);

    Object setCurrentSoundEffect(EarphoneEQEntityInfoVm earphoneEQEntityInfoVm,
        Continuation continuation);

    Object setEarphoneEqCustomInfo(EarphoneEQEntityInfoVm earphoneEQEntityInfoVm,
        Continuation continuation);
}
