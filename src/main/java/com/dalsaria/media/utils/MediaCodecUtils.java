/*
 * Reports whether the first AVC decoder on the device not named OMX.google advertises a named
 * H.264 profile. isSupportAVCProfile scans the platform codec list and turns that decoder's
 * profile constants into lowercase names through the AVC_PROFILES table. It then checks the
 * caller's string against those names.
 */
package com.dalsaria.media.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class MediaCodecUtils {

    /**
     * Matching is exact and case-sensitive. A decoder reporting AVCProfileHigh yields "high", so
     * "high" returns true and "High" returns false. If no decoder qualifies, the result is false.
     */
    public static boolean isSupportAVCProfile(String profile) {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] mcis = mediaCodecList.getCodecInfos();
        for (MediaCodecInfo mci : mcis) {
            // Only decoders count, and codecs whose name contains OMX.google are passed over.
            if (mci.isEncoder() || mci.getName().contains("OMX.google") ) {
                continue;
            }
            List<String> inputTypes = Arrays.asList(mci.getSupportedTypes());
            if (!inputTypes.contains("video/avc")) {
                continue;
            }
            HashSet<String> profileHashSet = new HashSet<>();
            try {
                MediaCodecInfo.CodecCapabilities cc = mci.getCapabilitiesForType("video/avc");
                if (cc != null) {
                    for (MediaCodecInfo.CodecProfileLevel profileLevel : cc.profileLevels) {
                        // Profiles missing from AVC_PROFILES are skipped, so no null name enters
                        // the set.
                        if (AVC_PROFILES.indexOfKey(profileLevel.profile) >= 0) {
                            profileHashSet.add(AVC_PROFILES.get(profileLevel.profile));
                        }
                    }
                }
            } catch (Exception e) {
                // If reading the capabilities fails, the set stays empty and the result becomes
                // false.
                e.printStackTrace();
            }
            // Returns on the first decoder that gets this far, so later AVC decoders are never
            // checked.
            return profileHashSet.contains(profile);
        }
        return false;
    }

    /**
     * Static, so it is filled at class initialization, before isSupportAVCProfile can run, even
     * though it is declared below it.
     */
    private static final SparseArray<String> AVC_PROFILES = new SparseArray<String>() {{
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline, "baseline");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileMain, "main");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileExtended, "extended");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh, "high");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10, "high10");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422, "high_422");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444, "high_444");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedBaseline, "constrainedBaseline");
        put(MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedHigh, "constrainedHigh");
    }};


}
