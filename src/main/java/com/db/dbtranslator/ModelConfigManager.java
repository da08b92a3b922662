/*
 * Reads a JSON file that maps language names to ModelPaths entries once, at construction, and then
 * answers lookups from that map.
 */
package com.db.dbtranslator;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.Map;

public class ModelConfigManager {
    private final Map<String, ModelPaths> languageModels;

    /**
     * A missing file or malformed JSON makes Jackson throw, so the constructor fails rather than
     * leaving an empty manager.
     */
    public ModelConfigManager(String jsonPath) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        File configFile = new File(jsonPath);

        // 将 JSON 映射为 Map（语言 -> 模型路径配置）
        this.languageModels = mapper.readValue(
                configFile,
                mapper.getTypeFactory().constructMapType(Map.class, String.class, ModelPaths.class)
        );
    }

    // 获取所有语言名称
    public Iterable<String> getAllLanguageNames() {
        return languageModels.keySet();
    }

    // 根据语言名称获取模型路径
    public ModelPaths getModelPaths(String languageName) {
        // Returns null for a name that is not a key in the JSON.
        return languageModels.get(languageName);
    }
}
