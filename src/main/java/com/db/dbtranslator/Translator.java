/*
 * Translates text sentence by sentence with an ONNX Runtime encoder-decoder model. The constructor
 * loads the encoder session, the decoder session and the tokenizer in parallel from paths read
 * from a config file, then fills a map keyed by trLanguage. translate splits the input with an ICU
 * sentence iterator and adds a terminator to sentences that end in a letter or digit. Each
 * sentence is tokenized, encoded, greedily decoded from token 65000 until token 0, and turned back
 * into text; the results are joined with spaces. The sessions, tokenizer and map are instance
 * state shared by every call, and closeModel releases the two sessions.
 */
package com.db.dbtranslator;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import android.icu.text.BreakIterator;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Translator {

    /**
     * Process-wide ONNX Runtime environment used to create sessions and every input tensor.
     */
    private OrtEnvironment onnxEnv;
    /**
     * Assigned on an executor thread by createDecoderSession; stays null if loading fails, which
     * initMarianModel reports.
     */
    private OrtSession inputDecoderSession;
    private OrtSession inputEncoderSession;
    /**
     * Used both to tokenize and detokenize and, through its vocab, to map output ids back to token
     * strings.
     */
    private Tokenizer inputTokenizer;
    /**
     * Keys look like "zh_en"; each pair holds the source language tag, the target language tag and
     * a two-letter code used to build the Locale.
     */
    private Map<String, LanguagePair> languageMap;
    /**
     * Used both as the config lookup key and as the languageMap key; if it is not a map key,
     * translate returns "" for every input.
     */
    private String trLanguage;

    // 检查文本是否需要修正并返回修正后的文本
    private String correctText(String text, Locale locale) {
        // Trimmed text is used for the checks, but inputs shorter than 2 characters are returned
        // untrimmed.
        String trimmedText = text.trim();

        // 检查文本长度
        if (trimmedText.length() < 2) {
            return text; // 无效的输入，直接返回原始文本
        }

        // 检查文本是否以字母或数字结尾
        char lastChar = trimmedText.charAt(trimmedText.length() - 1);
        // CJK ideographs count as letters here, so "你好" with a zh locale becomes "你好。" and "Hello"
        // with en becomes "Hello.".
        if (Character.isLetterOrDigit(lastChar)) {
            String terminator = getSentenceTerminator(locale);
            // 修正文本，加入句尾
            return trimmedText + terminator; // 添加适当的句尾
        }

        return trimmedText; // 返回修正后的文本
    }

    // 获取句尾符号
    private static String getSentenceTerminator(Locale locale) {
        // getLanguage gives the lowercase language code, so "zh", "ja" and "ko" select the
        // full-width terminator and any other code selects ".".
        switch (locale.getLanguage()) {
            case "zh": // 中文
            case "ja": // 日语
            case "ko": // 韩语
                return "。"; // 使用"。"
            default:
                return "."; // 英文及其他语言使用"."
        }
    }

    /**
     * Exceptions thrown while reading the config or building the language map surface as
     * RuntimeException. A load task that fails or times out surfaces the same way.
     */
    public Translator(String onnxModelFolder,String trLanguage) {
        // Stored first because initMarianModel receives it as the config key and translate later
        // reads it as the map key.
        this.trLanguage = trLanguage;
        onnxEnv = OrtEnvironment.getEnvironment();
        try {
            initMarianModel(onnxModelFolder,trLanguage);
            // Runs only after every model has loaded, so a loading failure leaves no language map.
            initLanguage();
        } catch (Exception e) {
            Log.i("Translator","Exception:"+e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the decoder greedily on the encoder's output (`encoderOut`).
     * For up to 512 steps, the decoder session is run with all tokens generated so far
     * and the attention mask; the index of the largest logit of the last position is
     * appended to `allBeamTokens`. Decoding stops once token 0 is produced.
     * @param inputTokenizerResult The tokenized input, containing input IDs and attention masks.
     * @param encoderOut The tensor output from the encoder that serves as the encoder's hidden states.
     * @param allBeamTokens The list where the generated tokens are stored.
     *                      This list is updated with the new tokens during each decoding step.
     * @see OnnxTensor
     * @see OrtSession.Result
     * @see TensorUtils#convertIntArrayToTensor(OrtEnvironment, int[])
     */
    public void executeCacheDecoderGreedy(TokenizerResult inputTokenizerResult,
                                          OnnxTensor encoderOut,
                                          ArrayList<Integer> allBeamTokens) {
        // The mask tensor is built once and closed after the loop; encoderOut is not closed here
        // because translate closes it.
        try (OnnxTensor AttentionMaskTensor = TensorUtils.convertIntArrayToTensor(onnxEnv,inputTokenizerResult.getAttentionMask())) {

            // One map is reused for every step; only "input_ids" is replaced on each pass.
            HashMap<String, OnnxTensor> decoderInput = new HashMap<>();
            decoderInput.put("encoder_hidden_states", encoderOut);
            decoderInput.put("encoder_attention_mask", AttentionMaskTensor);

            // At most 512 tokens are generated, so allBeamTokens holds at most 513 entries,
            // counting the start token.
            for(int i = 0; i < 512; i++) {
                // The full sequence generated so far is fed on every step, and its tensor is freed
                // as soon as that step ends.
                try (OnnxTensor input_ids_tensor = TensorUtils.convertIntArrayToTensor(onnxEnv,
                        allBeamTokens.stream().mapToInt(Integer::intValue).toArray())) {
                    decoderInput.put("input_ids", input_ids_tensor);
                    try (OrtSession.Result result = inputDecoderSession.run(decoderInput);){
                        // The output shape is [1, sequence length, vocabulary size]; the last row
                        // scores the next token.
                        float[][][] output3DArray = (float[][][]) result.get(0).getValue();
                        // Since the array only has 1 element in the first dimension, access it directly
                        float[][] output2DArray = output3DArray[0];
                        // 获取概率分布
                        float[] probabilities = output2DArray[output2DArray.length - 1];
                        // 选择最大概率的索引
                        int decoderOutputs = Utils.getIndexOfLargest(probabilities);
                        // Token 0 is appended before the loop breaks; translate strips it again.
                        allBeamTokens.add(decoderOutputs);

                        if(decoderOutputs== 0) {
                            break;
                        }
                    }
                }
            }

        } catch(OrtException e) {
            // Tokens produced before the failure remain in the list; if none were added, translate
            // sees a size of 1 and skips the sentence.
            e.printStackTrace();
            Log.e("Translator", "Decoder run failed" + e);
        }
    }


    /**
     * Closes the decoder and then the encoder in a single try; the tokenizer and the environment
     * are not released here.
     */
    public void closeModel(){
        try {
            if(inputDecoderSession!=null){
                inputDecoderSession.close();
            }
            if(inputEncoderSession!=null){
                inputEncoderSession.close();
            }
        }catch (OrtException e){
            Log.i("Translator","close MarianModel failed"+e);
        }
    }

    public void initLanguage(){
        languageMap = new HashMap<>();
        // For "zh_*" keys the code is "zh", and for "*_zh" keys it is the source side's code, so
        // getTargetLocale returns the source language's Locale.
        languageMap.put("zh_en", new LanguagePair("zho_Hans", "eng_Latn","zh"));
        languageMap.put("zh_ja", new LanguagePair("zho_Hans", "jpn_Jpan","zh"));
        languageMap.put("zh_ko", new LanguagePair("zho_Hans", "kor_Hang","zh"));
        languageMap.put("en_zh", new LanguagePair("eng_Latn", "zho_Hans","en"));
        languageMap.put("ja_zh", new LanguagePair("jpn_Jpan", "zho_Hans","ja"));
        languageMap.put("ko_zh", new LanguagePair("kor_Hang", "zho_Hans","ko"));
    }

    /**
     * A failed load leaves a null session or tokenizer, which is checked once the tasks finish and
     * reported as an exception.
     */
    public void initMarianModel(String onnxModelFolder, String language) throws Exception {
        // The config file sits directly in the model folder, and each model path it gives is
        // appended to the folder without adding a separator.
        String modelConfigPath = onnxModelFolder + "/model_config.json";
        ModelConfigManager configManager = new ModelConfigManager(modelConfigPath);
        // 使用线程池或直接启动线程
        ExecutorService executor = Executors.newFixedThreadPool(3); // 创建一个固定大小的线程池

        ModelPaths modelPaths = configManager.getModelPaths(language);

        String encoderModelPath = onnxModelFolder + modelPaths.getEncoderPath();
        String decoderModelPath = onnxModelFolder + modelPaths.getDecoderPath();
        String sourceSpmModelPath = onnxModelFolder + modelPaths.getSourcePath();
        String targetSpmModelPath = onnxModelFolder + modelPaths.getTargetPath();
        String vocabPath = onnxModelFolder + modelPaths.getVocabPath();

        try{
            // 提交解码器加载任务
            executor.submit(() -> createDecoderSession(decoderModelPath));
            executor.submit(() -> createEncoderSession(encoderModelPath));
            executor.submit(() -> createTokenizer(sourceSpmModelPath, targetSpmModelPath, vocabPath));
            // shutdown accepts no new tasks but lets the submitted ones finish, which
            // awaitTermination needs before it can return true.
            executor.shutdown();
            // If the loads take longer than 30 seconds, they are interrupted and initialization
            // fails.
            if (!executor.awaitTermination(30, TimeUnit.SECONDS)) {
                // Interrupts any load still running before the timeout is reported.
                executor.shutdownNow();
                throw new IllegalStateException("Model loading timed out");
            }
            if (inputDecoderSession == null || inputEncoderSession == null || inputTokenizer == null) {
                throw new IllegalStateException("Model loading failed");
            }
            Log.i("Translator","init initMarianModel success");
        }catch (Exception e){
            Log.i("Translator","init initMarianModel failed"+e);
            // Rethrown so the constructor wraps it in a RuntimeException.
            throw e;
        }
    }

    public String translate(String text) {
        if (text == null || text.trim().isEmpty()) {
            Log.i("Translator", "Translation input is empty");
            return "";
        }

        Log.i("Translator", "Translation input: " + text);
        // Built from the pair's two-letter code; it controls both sentence splitting and the
        // terminator chosen by correctText.
        Locale locale = getTargetLocale();
        if (locale == null) {
            Log.e("translate", "Invalid trLanguage: " + trLanguage);
            return "";
        }

        // 句子分割
        ArrayList<String> sentences = splitTextToSentences(text,locale);
        if (sentences.isEmpty()) return "";
        // A one-element array works as a mutable holder for the growing output string.
        String[] finalOutput = {""};

        for(int sentenceIndex = 0; sentenceIndex < sentences.size();sentenceIndex += 1) {

            String sentence = correctText(sentences.get(sentenceIndex),locale);

            // The source and target language tags from the map are passed along with the sentence;
            // a failed tokenization skips only that sentence.
            TokenizerResult inputTokenizerResult = inputTokenizer.tokenize(languageMap.get(trLanguage).getFirstValue(),languageMap.get(trLanguage).getSecondValue(), sentence);
            if (inputTokenizerResult == null || inputTokenizerResult.getInputIDs() == null || inputTokenizerResult.getAttentionMask() == null) {
                Log.e("translate", "Tokenize failed for sentence: " + sentence);
                continue; // 继续处理下一个句子
            }

            // A null result means the encoder run threw an OrtException.
            OnnxTensor encoderOut = executeEncoder(inputTokenizerResult.getInputIDs(),inputTokenizerResult.getAttentionMask(),inputEncoderSession); // 执行编码器
            if (encoderOut == null) {
                Log.i("translate", "Encoder execute failed for sentence: " + sentence);
                continue; // 继续处理下一个句子
            }

            ArrayList<Integer> allBeamTokens = new ArrayList<>();
            // Token 65000 seeds the decoder as its first input, and that seed is dropped before
            // decoding the ids back to text.
            allBeamTokens.add(65000);

            executeCacheDecoderGreedy(inputTokenizerResult,encoderOut,allBeamTokens);

            // Closed here after decoding, since executeEncoder hands ownership of the tensor to
            // this method.
            encoderOut.close();
            // A size of 1 means only the seed token is present, so the decoder produced nothing.
            if (allBeamTokens.size() < 2) {
                Log.e("translate", "Decoder execute failed for sentence: " + sentence);
                continue; // 继续处理下一个句子
            }

            // Drops the leading 65000 and a trailing 0 if present. For example, [65000, 12, 34, 0]
            // gives size 4, skip 1, limit 2, which leaves [12, 34].
            int[] targetTokenIds = allBeamTokens.stream().mapToInt(Integer::intValue).skip(1).limit(allBeamTokens.size() - (allBeamTokens.get(allBeamTokens.size() - 1) == 0 ? 2 : 1)).toArray();
            // Ids become token strings, which detokenize then joins into a sentence.
            String[] targetTokens = inputTokenizer.vocab.decode(targetTokenIds);
            String targetSentence = inputTokenizer.detokenize(targetTokens);

            // Sentences are joined with one space and the first gets none; "Hi." and "Bye." give
            // "Hi. Bye.". Skipped sentences add nothing.
            if(finalOutput[0].equals("")){
                finalOutput[0] = finalOutput[0] + targetSentence;
            }else{
                finalOutput[0] = finalOutput[0] + " " + targetSentence;
            }

        } // for
        return finalOutput[0];
    }

    @Nullable
    private OnnxTensor executeEncoder(int[] input_ids,int[] attention_mask,OrtSession inputEncoderSession) {
        // Both input tensors are closed when the block ends; the first output tensor is returned
        // for the caller to close.
        try (OnnxTensor source_ids = TensorUtils.convertIntArrayToTensor(onnxEnv,input_ids);
             OnnxTensor source_masks = TensorUtils.convertIntArrayToTensor(onnxEnv,attention_mask)) {
            HashMap<String, OnnxTensor> encoderInput = new HashMap<>();
            encoderInput.put("input_ids", source_ids);
            encoderInput.put("attention_mask", source_masks);
            OrtSession.Result result = inputEncoderSession.run(encoderInput);
            return (OnnxTensor) result.get(0);
        }catch (OrtException e){
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    private Locale getTargetLocale() {
        String targetLanguageCode = null;
        // Returns null when the map is not built yet or trLanguage is not one of its keys;
        // translate then returns "".
        if (languageMap != null && languageMap.containsKey(trLanguage)) {
            targetLanguageCode = languageMap.get(trLanguage).getCode();
            try {
                return Locale.forLanguageTag(targetLanguageCode); // 将字符串转为 Locale 对象
            } catch (IllegalArgumentException e) {
                Log.e("getTargetLocale", "Invalid language code for trLanguage: " + trLanguage, e);
            }
        }
        return null;
    }


    private void createDecoderSession(String decoderPath) {
        // Disables memory pattern planning, the CPU arena allocator and graph optimization for
        // this session. The options object is closed in finally whether or not the session was
        // created.
        OrtSession.SessionOptions decoderSessionOption = new OrtSession.SessionOptions();
        try{
            decoderSessionOption.setMemoryPatternOptimization(false);
            decoderSessionOption.setCPUArenaAllocator(false);
            decoderSessionOption.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.NO_OPT);
            inputDecoderSession = onnxEnv.createSession(decoderPath, decoderSessionOption);
        } catch (Exception e) {
            // The error is only printed, leaving inputDecoderSession null for initMarianModel to
            // detect.
            e.printStackTrace();
        }finally {
            decoderSessionOption.close();
        }
    }

    private void createEncoderSession(String encoderPath) {
        // Same options as the decoder; on failure inputEncoderSession stays null.
        OrtSession.SessionOptions encoderSessionOption = new OrtSession.SessionOptions();
        try{
            encoderSessionOption.setMemoryPatternOptimization(false);
            encoderSessionOption.setCPUArenaAllocator(false);
            encoderSessionOption.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.NO_OPT);
            inputEncoderSession = onnxEnv.createSession(encoderPath, encoderSessionOption);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            encoderSessionOption.close();
        }
    }

    private void createTokenizer(String sourceSpmModelPath, String targetSpmModelPath, String vocabPath) {
        try{
            inputTokenizer = new Tokenizer(sourceSpmModelPath, targetSpmModelPath, 0, vocabPath);
        }catch (Exception e){
            e.printStackTrace();
            // Thrown on an executor thread, so it is captured in the discarded future;
            // initMarianModel notices the failure only through the null inputTokenizer.
            throw new RuntimeException("分词器初始化失败", e);
        }
    }

    // 分割文本为句子
    private ArrayList<String> splitTextToSentences(String text, Locale locale) {
        ArrayList<String> sentences = new ArrayList<>();
        // Sentence boundaries follow the given locale's rules, so "Hi. How are you?" gives "Hi."
        // and "How are you?".
        BreakIterator iterator = BreakIterator.getSentenceInstance(locale);

        iterator.setText(text);

        int start = iterator.first();
        int end;
        while ((end = iterator.next()) != BreakIterator.DONE) {
            // Each span between boundaries is trimmed, and whitespace-only spans are dropped, so
            // the list can be empty.
            String sentence = text.substring(start, end).trim();
            if (!sentence.isEmpty()) {
                sentences.add(sentence);
            }
            start = end;
        }

        return sentences;
    }
}
