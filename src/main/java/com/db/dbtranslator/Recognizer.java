/*
 * Turns raw audio samples into text with a speech recognition ONNX model. The constructor loads
 * the model session, a BPE tokenizer, a filterbank extractor and two rows of normalization
 * statistics from one model directory. recognize carries samples through filterbank features,
 * flattens them into a [1, frames, 560] tensor and runs it with frame count, language id and a
 * fixed textnorm value. It then decodes the CTC logits into token ids, then text, and tidies
 * punctuation. If construction fails part way, the unset fields make recognize return an empty
 * string; closeModel releases the session.
 */
package com.db.dbtranslator;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;
import ai.onnxruntime.extensions.OrtxPackage;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Recognizer {
    private OrtEnvironment onnxEnv;
    private OrtSession senseVoiceSession;

    private Tokenizer sensevoiceTokenizer;
    private KaldiFbank fbank;
    /**
     * Either the two numeric rows returned by readCmvnFile or, if reading failed, an empty list;
     * it is passed unchanged to computeFbank on every call.
     */
    private List<List<Float>> cmvn;
    private String languageCode;
    /**
     * Maps language codes to the integer id fed as the model's language input; recognize falls
     * back to id 0 for any code not in this map.
     */
    private Map<String, Integer> language = new HashMap<>()
    {
        {
            put("auto", 0);
            put("zh", 3);
            put("en", 4);
            put("yue", 7);
            put("ja", 11);
            put("ko", 12);
            put("nospeech", 13);
        }
    };

    // 构造函数
    public Recognizer (String modelPath, String language) {
        // May be null here; recognize replaces null with "auto" on its first call.
        this.languageCode = language;
        onnxEnv = OrtEnvironment.getEnvironment();
        final String mvnPath = modelPath + "/am.txt";
        final String modelName = modelPath + "/senseVoice.onnx";
        final String bpeName = modelPath + "/sensevoice.bpe.model";
        // 创建模型
        try (OrtSession.SessionOptions opt = new OrtSession.SessionOptions()) {
            // Registers the onnxruntime-extensions custom operator library so the session can
            // resolve operators the model takes from it.
            opt.registerCustomOpLibrary(OrtxPackage.getLibraryPath());
            opt.setCPUArenaAllocator(false);
            opt.setMemoryPatternOptimization(false);
            opt.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT);
            // If this throws, the tokenizer, fbank and cmvn fields stay null and recognize returns
            // an empty string.
            senseVoiceSession = onnxEnv.createSession(modelName,opt);
            sensevoiceTokenizer = new Tokenizer(bpeName, 0);
            // The options are closed when this block exits, after the session has been created from them.
            fbank = new KaldiFbank();
            cmvn = readCmvnFile(mvnPath);
            if (cmvn == null) {
                // 处理文件读取失败的情况
                cmvn = new ArrayList<>();
                Log.e("Recognizer", "CMVN文件读取失败，已初始化为空列表");
            }
            Log.i("Recognizer", "init Recognizer model success");

        } catch (OrtException e) {
            // 异常处理
            e.printStackTrace();
            Log.i("Recognizer", "init Recognizer failed" + e);
        }
    }

    /**
     * 读取CMVN(Cepstral Mean and Variance Normalization)文件并解析其中的数值
     *
     * @param filePath CMVN文件的路径
     * @return 返回两行浮点数数据
     *         若文件无法打开或格式不正确，则返回null
     */
    private List<List<Float>> readCmvnFile(String filePath) {
        // 使用try-with-resources语句确保BufferedReader自动关闭
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line;
            List<List<Float>> cmvnData = new ArrayList<>();

            // 逐行读取文件内容
            while ((line = reader.readLine()) != null) {
                // Trimming first lets whitespace-only lines count as empty and be skipped.
                line = line.trim();
                // 跳过空行
                if (line.isEmpty()) {
                    continue;
                }

                // 按空格分割字符串，生成浮点数数组
                String[] values = line.split("\\s+");
                List<Float> rowValues = new ArrayList<>();
                // Tokens that are not numbers are skipped one by one, so a line "x 1.5 2" becomes
                // the row [1.5, 2], and a line with no numbers adds no row.
                for (String val : values) {
                    try {
                        // 尝试将字符串转换为浮点数并添加到当前行数据中
                        float floatVal = Float.parseFloat(val);
                        rowValues.add(floatVal);
                    } catch (NumberFormatException e) {
                        // 处理无法解析为浮点数的情况，记录警告但继续处理
                        Log.w("readCmvnFile", "警告: 无法解析CMVN数值 '" + val + "'，已跳过");
                    }
                }

                // 只有当行包含有效数据时才添加
                if (!rowValues.isEmpty()) {
                    cmvnData.add(rowValues);
                }
            }

            // 验证数据格式是否正确
            if (cmvnData.size() != 2) {
                Log.e("readCmvnFile", "错误: CMVN文件格式不正确，应包含两行数据，实际包含 " + cmvnData.size() + " 行");
                return null;
            }

            return cmvnData;
        } catch (IOException e) {
            // 处理文件读取错误
            Log.e("readCmvnFile", "错误: 无法打开CMVN文件 " + filePath + " - " + e.getMessage());
            return null;
        }
    }

    /**
     * Changes the mark to a full-width comma only when exactly one of the listed full-width marks
     * occurs, so "你好。" becomes "你好，" while "好。是！" and text with no marks come back unchanged; the
     * scan stops at the second mark.
     */
    public static String replaceSinglePunctuationWithComma(String str) {
        // 检查输入字符串是否为空或null
        if (str == null || str.trim().isEmpty()) {
            return str;
        }

        // 定义要替换的标点符号列表
        String punctuation = "。，！？；：、";

        // 查找字符串中的标点符号
        int count = 0;
        int position = -1;

        // 遍历字符串中的每个字符
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // 检查是否是标点符号
            if (punctuation.indexOf(c) != -1) {
                count++;
                // 记录第一个标点符号的位置
                if (count == 1) {
                    position = i;
                } else if (count > 1) {
                    // 如果找到多个标点符号，停止查找
                    break;
                }
            }
        }

        // 如果只找到一个标点符号，则替换为逗号
        if (count == 1) {
            StringBuilder sb = new StringBuilder(str);
            sb.replace(position, position + 1, "，");
            return sb.toString();
        }

        // 如果找到多个标点或没找到标点，返回原字符串
        return str;
    }

    // 关闭语音识别模型
    public void closeModel() {
        // Closes only the session; an error while closing is logged, not thrown.
        try {
            if (senseVoiceSession != null) {
                senseVoiceSession.close();
            }
        } catch (OrtException e) {
            Log.i("Recognizer", "close Recognizer failed" + e);
        }
    }

    // 语音识别
    public String recognize(float[] samples) {

        try {
            // These are null only when the constructor's try block failed before assigning them.
            if (senseVoiceSession == null || sensevoiceTokenizer == null || fbank == null) {
                Log.i("Recognizer", "模型未初始化，返回空结果");
                return "";
            }
            // 验证输入数据
            if (samples == null || samples.length == 0) {
                Log.i("Recognizer", "语音数据为空，直接返回空结果");
                return "";
            }

            // 确保语言类型有效，使用默认值避免空指针异常
            if (languageCode == null) {
                Log.i("Recognizer", "语言类型未指定，使用默认值auto");
                // The default is written back to the field, so later calls also use "auto".
                languageCode = "auto";
            }

            // 将float数组转换为List<Float>
            ArrayList<Float> audioSamples = new ArrayList<>(samples.length);
            for (float sample : samples) {
                audioSamples.add(sample);
            }

            // 特征提取：计算FBank特征
            float[][] fbankFeature = fbank.computeFbank(audioSamples, this.cmvn);
            // 验证特征提取结果
            if (fbankFeature == null || fbankFeature.length == 0) {
                Log.i("Recognizer", "FBank特征计算失败，返回空结果");
                return "";
            }

            // 获取特征的帧数
            final int num_frames = fbankFeature.length;
            // 一维数组的总长度是帧数乘以每帧的特征维度(560)
            float[] speech = new float[num_frames * 560];
            // 将二维特征数组展平为一维数组
            for (int i = 0; i < num_frames; i++) {
                // 将每一帧的特征数据复制到展平数组的对应位置
                System.arraycopy(fbankFeature[i], 0, speech, i * 560, 560);
            }

            // 创建FloatBuffer
            FloatBuffer speechBuffer = FloatBuffer.wrap(speech);
            // Batch of one utterance; for 100 frames the flat buffer holds 100 × 560 = 56000
            // floats. The copy above assumes each feature row holds at least 560 values.
            long[] speechShape = new long[]{1, num_frames, 560};

            // 准备输入张量
            try (OnnxTensor speechTensor = OnnxTensor.createTensor(onnxEnv, speechBuffer, speechShape);
                 OnnxTensor speechLengthTensor = TensorUtils.convertInt32ArrayToTensor(onnxEnv, new int[]{num_frames});
                 OnnxTensor languageTensor = TensorUtils.convertInt32ArrayToTensor(onnxEnv, new int[]{language.getOrDefault(languageCode, 0)});
                 OnnxTensor textnormTensor = TensorUtils.convertInt32ArrayToTensor(onnxEnv, new int[]{14})) {

                // 设置ONNX模型输入
                final Map<String, OnnxTensor> inputs = new HashMap<>(4);
                // These keys must match the model's input names exactly, or run fails.
                inputs.put("speech", speechTensor);
                inputs.put("speech_lengths", speechLengthTensor);
                inputs.put("language", languageTensor);
                inputs.put("textnorm", textnormTensor);

                // 执行推理并处理结果
                try (OrtSession.Result inferenceResults = senseVoiceSession.run(inputs)) {
                    // 检查推理结果是否为空
                    if (inferenceResults == null) {
                        Log.i("Recognizer", "模型推理结果缺失关键字段");
                        return "";
                    }

                    // 处理CTC逻辑层和编码器输出
                    Object ctcLogitsValue = inferenceResults.get("ctc_logits").get().getValue();
                    Object encoderOutLensValue = inferenceResults.get("encoder_out_lens").get().getValue();

                    // 转换为具体的数组类型
                    float[][][] ctcLogits = (float[][][])ctcLogitsValue;
                    int[] encoderOutLens = (int[])encoderOutLensValue;

                    // 使用ctc处理
                    List<Integer> token = TensorUtils.process(ctcLogits, encoderOutLens);
                    // 将Integer集合转换为int数组
                    int[] intArray = token.stream().mapToInt(value -> value).toArray();
                    // 将token转换为文字
                    String result = sensevoiceTokenizer.decode_sensevoice(intArray);
                    result = TranscriptionProcessor.richTranscriptionPostprocess(result);
                    // Post-processed results of two characters or fewer, such as a single
                    // character and a mark, are discarded as empty.
                    if (result.length() > 2) {
                        result = Recognizer.replaceSinglePunctuationWithComma(result);
                        return result;
                    } else {
                        return "";
                    }
                }
            }
        } catch (OrtException e) {
            // Any OrtException from tensor creation or inference is logged and yields an empty
            // string.
            e.printStackTrace();
            Log.i("Recognizer", "语音识别流程异常" + e);
        }
        return "";
    }


}
