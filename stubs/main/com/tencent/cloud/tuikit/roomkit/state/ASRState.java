// Stand-in for the conference kit's speech-to-text state (the kit is not served): the room's transcribed
// lines and whether their translations show. The stand-in engine recognises no speech, so no line is added.
package com.tencent.cloud.tuikit.roomkit.state;

import java.util.ArrayList;
import java.util.List;

public class ASRState {
    public final LiveData<Boolean> speechVisible = new LiveData<>(true);
    public final List<SpeechToText> speechList = new ArrayList<>();

    public static class SpeechToText {
        public String text;
        public String translationText;
        public boolean isOwner;
    }
}
