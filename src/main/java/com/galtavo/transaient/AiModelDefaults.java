package com.galtavo.transaient;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.entity.general.AgentModel;


/**
 * Static defaults for language and agent model, set at class load.
 */
public abstract class AiModelDefaults {
    public static final LanguageBean MIXED_LANGUAGE = new LanguageBean("普方英", "zh_large", 0, "", "", "", "", "", "", "", "", "", "");
    /**
     * Mutable. It starts from the Chinese default language, not from MIXED_LANGUAGE.
     */
    public static LanguageBean currentLanguage = AtmosphereConstant.Currency.Companion.getDefaultLanguage();
    public static final AgentModel DEFAULT_AGENT_MODEL = new AgentModel("deepseek-v3", "deepseek-v3");

    static {
        // Built once at class load; the instance is not kept
        new AgentModel("qwen-vl-max", "qwen-vl-max");
    }
}
