package com.zenderex.atmosphere.headset;

import kotlin.coroutines.Continuation;

public interface CabStateProvider {
    Object getCabStateInfo(Continuation callback);
    Object getCabEarphoneStateCombine(Continuation callback);
    Object getEarphoneStateInfoFromCab(Continuation callback);
    Object syncCabTime(Continuation callback);
    /**
     * Takes an explicit time and zone, unlike syncCabTime, which takes none.
     */
    Object setCabTime(long timestamp, int timezone, Continuation callback);
}
