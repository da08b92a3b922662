/*
 * Contract for CAB AI translation: AI-open notifications, ending voice translation from the UI,
 * and reading the current language codes.
 */
package com.zenderex.atmosphere.headset;

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue;

public interface CabAiTranslateController {
    boolean notifyCabAiOpen(CabAiOpenValue value);
    void sendVoiceTranslateEndFromUI();
    int getCurrentAiOriginLang();
    int getCurrentAiTargetLang();
}
