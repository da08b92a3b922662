/*
 * Carries the five file paths of one language's model set, as read from one entry of the JSON
 * config by ModelConfigManager.
 */
package com.db.dbtranslator;

public class ModelPaths {
    /**
     * Jackson matches JSON keys to these property names, for example encoderPath; a key absent
     * from the entry leaves its field null.
     */
    private String encoderPath;
    private String decoderPath;
    private String sourcePath;
    private String targetPath;
    private String vocabPath;

    // Getters
    public String getEncoderPath() {
        return encoderPath;
    }

    public String getDecoderPath() {
        return decoderPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getVocabPath() {
        return vocabPath;
    }

    @Override
    public String toString() {
        // Uses short labels, so an entry with only encoderPath set to e.onnx prints
        // ModelPaths{encoder='e.onnx', decoder='null', and so on.
        return "ModelPaths{" +
                "encoder='" + encoderPath + '\'' +
                ", decoder='" + decoderPath + '\'' +
                ", source='" + sourcePath + '\'' +
                ", target='" + targetPath + '\'' +
                ", vocab='" + vocabPath + '\'' +
                '}';
    }
}
