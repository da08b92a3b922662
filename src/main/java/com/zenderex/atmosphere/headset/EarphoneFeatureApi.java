package com.zenderex.atmosphere.headset;

import app.flow.AudioEffect;
import kotlin.coroutines.Continuation;
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm;

import java.util.List;

/**
 * OTA work is keyed by an int id. cancelOta and resumeOta take the id used with syncStartOTA,
 * which returns directly rather than through a Continuation.
 */
public interface EarphoneFeatureApi {
    void cancelOta(int id);

    List getDefaultPresetSoundEffect();

    Object getEarphoneFirmwareVersion(Continuation continuation);

    Object getEarphoneSpatialAudioInfoList(Continuation continuation);

    Object getSpatialAudioType(Continuation continuation);

    void resumeOta(int id);

    Object saveSpatialAudioType(SpatialAudioInfoVm spatialAudioInfoVm, Continuation continuation);

    AudioEffect syncStartOTA(int id, String firmware, int mode);
}
