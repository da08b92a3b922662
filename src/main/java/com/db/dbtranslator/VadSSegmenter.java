/*
 * Buffers streamed 16 kHz audio frames, scores each 512-sample block with the Silero VAD model,
 * and cuts the buffered audio into chunks at speech boundaries. Each processInput or processInput2
 * call appends one frame to validAudioBuffer and feeds whole blocks to the model, carrying
 * leftovers in residualCache. Once enough frames have arrived, it runs calculateProb or
 * calculateProb2 over speechProbList to choose a cut. Audio before the cut is returned and also
 * appended to longTimeAudioBuffer, and the fifth chunk gathered there returns the concatenation
 * instead. A full buffer or the end flag flushes everything; both entry points share and mutate
 * the same buffers and counters.
 */
package com.db.dbtranslator;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StringHelper;

/**
 * Segmentation of speech based on silero-vad.
 */
public class VadSSegmenter {
        /**
         * Samples per model call, 512, used to turn a probability's index back into a sample
         * offset.
         */
        private final int windowSizeSample;
        private static final int windowSizeSamples = 512;
        /**
         * Frames collected before the first segmentation attempt; 40/windowSize, so 40 frames of
         * 1280 samples (3.2 s) when windowSize is 1.
         */
        private int FRAME_THRESHOLD;

        /**
         * Samples that do not fill a block wait in residualCache, so probability k always covers
         * samples k*512 to k*512+511 of validAudioBuffer.
         */
        private static final int BLOCK_SIZE = 512;  // 每次处理的固定长度
        /**
         * Frame count that forces a flush of the whole buffer; 100/windowSize, e.g. 100 frames,
         * 128000 samples or 8 s when windowSize is 1.
         */
        private int MAX_FRAME;
        private static final int SAMPLE_RATE = 16000;  // 固定采样率
        /**
         * Audio of the current chunk, sized for MAX_FRAME + 1 frames of FRAME_SIZE samples, so
         * each appended frame should be at most FRAME_SIZE long; bufferSize is its filled length.
         */
        private float[] validAudioBuffer;
        private int bufferSize = 0;
        /**
         * Counts appended input frames. After a cut it is recomputed from bufferSize in
         * FRAME_SIZE-sample units.
         */
        private int frameCount = 0;  // 记录已接收的输入帧数
        /**
         * Concatenation of the chunks returned since the last concatenated output; audioBufferSize
         * is its filled length and audioCount the number of chunks in it.
         */
        private float[] longTimeAudioBuffer;
        private int MAX_LONG_TIME_FRAME;
        private int audioBufferSize = 0;
        private int audioCount = 0;
        /**
         * Samples left after the last whole 512-sample block, prepended to the next frame; always
         * shorter than BLOCK_SIZE.
         */
        private float[] residualCache = new float[0];
        /**
         * Scratch block reused for every model call.
         */
        private float[] block = new float[BLOCK_SIZE];
        /**
         * Samples per input frame, 1280 * windowSize; sizes both buffers and rebuilds frameCount
         * after a cut.
         */
        private int FRAME_SIZE;
        /**
         * Segmentation attempts without a cut since the last cut or state clear; each one
         * postpones the next attempt by 5 frames.
         */
        private int count = 0;

        // 配置参数
        private final SileroVadOnnxModel model;
        private final int samplingRate;
        private final float threshold;
        private final float negThreshold;
        private final float minSpeechSamples; // sample
        private final float speechPadSamples; // Pad
        private final float maxSpeechSamples;
        private final float minSilenceSamples;
        private final float minSilenceSamplesAtMaxSpeech;

        // 状态
        List<Float> speechProbList = new ArrayList<>();
        private int audioLengthSamples;


    /**
     * Constructor for VadSSegmenter
     * @param vadModelPath The directory that contains silero_vad.onnx.
     * @param windowSize Number of 1280-sample units per input frame; also scales the frame limits.
     */
        public VadSSegmenter(String vadModelPath, int windowSize) throws Exception {

                vadModelPath = StringHelper.joinPair(vadModelPath, "/silero_vad.onnx");
                this.model = new SileroVadOnnxModel(vadModelPath);


                this.samplingRate = 16000;
                this.threshold = 0.5f;
                // Hysteresis: speech starts at a probability of 0.5 or more but counts as silence
                // only below about 0.35, and values in between leave the current state unchanged.
                this.negThreshold = threshold - .15f;

                this.windowSizeSample = windowSizeSamples;
                // At 16 kHz these give 4000 samples (250 ms) of minimum speech, 480 samples (30
                // ms) of padding, 1600 samples (100 ms) of minimum silence and 1568 samples (98
                // ms) of silence for a split point.
                this.minSpeechSamples = samplingRate * 250 / 1000f;
                this.speechPadSamples = samplingRate * 30 / 1000f;
                this.maxSpeechSamples = samplingRate * Float.POSITIVE_INFINITY - windowSizeSamples - 2 * speechPadSamples;
                this.minSilenceSamples = samplingRate * 100 / 1000f;
                this.minSilenceSamplesAtMaxSpeech = samplingRate * 98 / 1000f;

                // Integer division: windowSize 2 gives 20, 50 and 250 frames of 2560 samples,
                // windowSize 0 throws ArithmeticException, and any value above 40 makes
                // FRAME_THRESHOLD 0.
                FRAME_THRESHOLD= 40/windowSize;
                MAX_FRAME = 100/windowSize;
                MAX_LONG_TIME_FRAME=500/windowSize;
                FRAME_SIZE = 1280*windowSize;

                // One spare frame beyond MAX_FRAME, e.g. 101 * 1280 = 129280 samples for
                // windowSize 1; the long-time buffer then holds 500 * 1280 = 640000 samples.
                validAudioBuffer = new float[(MAX_FRAME + 1) * FRAME_SIZE];
                longTimeAudioBuffer=new float[MAX_LONG_TIME_FRAME*FRAME_SIZE];

                Log.i("TAG", "MAX_LONG_TIME_FRAME: " + MAX_LONG_TIME_FRAME+"FRAME_THRESHOLD"+FRAME_THRESHOLD+"MAX_FRAME"+MAX_FRAME+"this.FRAME_SIZE"+FRAME_SIZE);

                // Clears the model's internal state so the first block starts fresh.
                reset();
        }



        /**
         * Turns per-block probabilities into padded, merged speech segments, with offsets counted
         * from the start of the audio behind speechProbList. For example, speech triggered at
         * block 2 with silence from block 20 closes at block 24 with end 10240, since (24-20)*512
         * = 2048 reaches 1600. The segment is then 10240 - 1024 = 9216 samples, above 4000, so it
         * is kept.
         */
        private List<SileroSpeechSegment> calculateProb(List<Float> speechProbList) {
                List<SileroSpeechSegment> speeches = new ArrayList<>();
                // Total analysed length, used to close an open trailing segment and to clamp
                // padding.
                int audioLengthSamples = speechProbList.size() * windowSizeSample;
                SileroSpeechSegment currentSpeech = new SileroSpeechSegment();
                // startOffset holds the start of a silence long enough to split at, and len holds
                // where speech resumed after it; the forced split below uses both. Zero means
                // unset, which works because silence is recorded only while triggered, so never at
                // block 0.
                Integer len = 0;
                Integer startOffset = 0;
                Integer endOffset = 0;
                boolean triggered = false;
                for (int i = 0; i < speechProbList.size(); ++i) {
                        Float speechProb = speechProbList.get(i);

                        // 语音重新出现时清除静音起点
                        if (speechProb >= threshold) {
                                // Returning speech cancels the pending silence, and if a
                                // split-point silence was recorded, its resume position is saved
                                // in len.
                                if (endOffset != 0) {
                                        if (len < startOffset) {
                                                len = windowSizeSample * i;
                                        }
                                        endOffset = 0;
                                }
                        }

                        // A new segment starts at this block's first sample, and the rest of the
                        // loop is skipped for this block.
                        if (speechProb >= threshold && !triggered) {
                                triggered = true;
                                currentSpeech.setStartOffset(windowSizeSample * i);
                                continue;
                        }

                        // 语音超过最大长度时强制切分
                        if (triggered && (windowSizeSample * i - currentSpeech.getStartOffset()) > maxSpeechSamples) {
                                // Forced split once the open segment exceeds maxSpeechSamples.
                                // With no recorded split point the segment ends here. Otherwise it
                                // ends at the recorded silence start, and the next segment starts
                                // where speech resumed, or waits for a new trigger if it had not
                                // resumed.
                                if (startOffset == 0) {
                                        currentSpeech.setEndOffset(windowSizeSample * i);
                                        speeches.add(currentSpeech);
                                        currentSpeech = new SileroSpeechSegment();
                                        startOffset = 0;
                                        len = 0;
                                        endOffset = 0;
                                        triggered = false;
                                        continue;
                                } else {
                                        currentSpeech.setEndOffset(startOffset);
                                        speeches.add(currentSpeech);
                                        currentSpeech = new SileroSpeechSegment();
                                        if (len < startOffset) {
                                                triggered = false;
                                        } else {
                                                currentSpeech.setStartOffset(len);
                                        }
                                        startOffset = 0;
                                        len = 0;
                                        endOffset = 0;
                                }
                        }

                        // 静音处理：静音足够长时结束当前语音段
                        if (speechProb < negThreshold && triggered) {
                                // endOffset marks the first block of the current silence run and
                                // stays fixed while the run continues.
                                if (endOffset == 0) {
                                        endOffset = windowSizeSample * i;
                                }
                                // Silence longer than 1568 samples, at least 4 blocks past its
                                // start, becomes the split point for a forced split.
                                if (windowSizeSample * i - endOffset > minSilenceSamplesAtMaxSpeech) {
                                        startOffset = endOffset;
                                }
                                // Shorter silence keeps the segment open; a silence blip of up to
                                // 3 blocks (1536 samples) does not end speech.
                                if (windowSizeSample * i - endOffset < minSilenceSamples) {
                                        continue;
                                } else {
                                        currentSpeech.setEndOffset(endOffset);
                                        // Segments of 4000 samples or less are dropped, but the
                                        // state still resets for the next trigger.
                                        if (currentSpeech.getEndOffset() - currentSpeech.getStartOffset() > minSpeechSamples) {
                                                speeches.add(currentSpeech);
                                        }
                                        currentSpeech = new SileroSpeechSegment();
                                        startOffset = 0;
                                        len = 0;
                                        endOffset = 0;
                                        triggered = false;
                                }
                        }
                }

                // 处理末尾未结束的语音段
                if (currentSpeech.getStartOffset() != null && (audioLengthSamples - currentSpeech.getStartOffset()) > minSpeechSamples) {
                        // An unfinished segment runs to the end of the analysed audio when that
                        // end is more than 4000 samples past its start.
                        currentSpeech.setEndOffset(audioLengthSamples);
                        speeches.add(currentSpeech);
                }

                // 为各语音段添加前后填充
                for (int i = 0; i < speeches.size(); i++) {
                        SileroSpeechSegment speech = speeches.get(i);
                        // Only the first segment gets start padding here; later starts are padded
                        // while handling their predecessor.
                        if (i == 0) {
                                speech.setStartOffset((int) Math.max(0, speech.getStartOffset() - speechPadSamples));
                        }
                        if (i != speeches.size() - 1) {
                                SileroSpeechSegment nextSpeech = speeches.get(i + 1);
                                Integer silenceDuration = nextSpeech.getStartOffset() - speech.getEndOffset();
                                // Gaps shorter than 2 * 480 = 960 samples are shared by halving
                                // with integer division, e.g. a 600-sample gap moves this end
                                // forward and the next start back by 300 each. Wider gaps get 480
                                // samples of padding on both sides.
                                if (silenceDuration < 2 * speechPadSamples) {
                                        speech.setEndOffset(speech.getEndOffset() + silenceDuration / 2);
                                        nextSpeech.setStartOffset(Math.max(0, nextSpeech.getStartOffset() - silenceDuration / 2));
                                } else {
                                        speech.setEndOffset((int) Math.min(audioLengthSamples, speech.getEndOffset() + speechPadSamples));
                                        nextSpeech.setStartOffset((int) Math.max(0, nextSpeech.getStartOffset() - speechPadSamples));
                                }
                        } else {
                                // The last segment's end is padded by 480 but never passes the
                                // analysed length.
                                speech.setEndOffset((int) Math.min(audioLengthSamples, speech.getEndOffset() + speechPadSamples));
                        }
                }

                // 合并重叠的语音段并计算秒数
                return mergeListAndCalculateSecond(speeches, samplingRate);
        }


        /**
         * Converts a sample offset to seconds truncated to whole milliseconds, e.g. 12345 at 16000
         * Hz is 0.7715625 s, floored to 771 ms and returned as 0.771.
         */
        private Float calculateSecondByOffset(Integer offset, Integer sampleRate) {
                double v = Math.floor((offset * 1f / sampleRate * 1000));
                return (float) v / 1000;
        }

        /**
         * Returns the last map of the list, or null when the list is null or empty.
         */
        public static Map<String, Integer> getLastMap(List<Map<String, Integer>> mergeSet) {
                if (mergeSet == null || mergeSet.isEmpty()) {
                        return null;
                }
                // 获取最后的 Map
                return mergeSet.get(mergeSet.size() - 1);
        }

        /**
         * Sorts the given list in place by start and merges segments that overlap or touch,
         * meaning a start not past the running end. Each merged result gets its offsets and second
         * values, and a null or empty list gives an empty result. For example, [0,5000] and
         * [4800,9000] merge to [0,9000], while a following [9500,12000] starts a new segment.
         */
        private List<SileroSpeechSegment> mergeListAndCalculateSecond(List<SileroSpeechSegment> list, Integer sampleRate) {
                List<SileroSpeechSegment> result = new ArrayList<>();

                if (list == null || list.size() == 0) {
                        return result;
                }

                // 初始化第一个段
                Integer startOffset = list.get(0).getStartOffset();
                Integer endOffset = list.get(0).getEndOffset();

                // 如果列表中有多个段
                if (list.size() > 1) {
                        // 按照开始时间排序
                        list.sort(Comparator.comparingLong(SileroSpeechSegment::getStartOffset));

                        // startOffset and endOffset hold the group being merged, which is emitted
                        // only when a later segment starts past its end.
                        for (int i = 1; i < list.size(); i++) {
                                SileroSpeechSegment sileroSpeechSegment = list.get(i);

                                // 如果当前段的开始时间大于 endOffset，则不合并，开始一个新的段
                                if (sileroSpeechSegment.getStartOffset() > endOffset) {
                                        result.add(new SileroSpeechSegment(startOffset, endOffset,
                                                calculateSecondByOffset(startOffset, sampleRate),
                                                calculateSecondByOffset(endOffset, sampleRate)));

                                        // 开始一个新的段
                                        startOffset = sileroSpeechSegment.getStartOffset();
                                        endOffset = sileroSpeechSegment.getEndOffset();
                                } else {
                                        // 合并段，更新 endOffset
                                        endOffset = Math.max(endOffset, sileroSpeechSegment.getEndOffset());
                                }
                        }

                        // 将最后一个段添加到结果中
                        result.add(new SileroSpeechSegment(startOffset, endOffset,
                                calculateSecondByOffset(startOffset, sampleRate),
                                calculateSecondByOffset(endOffset, sampleRate)));
                } else {
                        // 如果只有一个段，直接添加到结果中
                        result.add(new SileroSpeechSegment(startOffset, endOffset,
                                calculateSecondByOffset(startOffset, sampleRate),
                                calculateSecondByOffset(endOffset, sampleRate)));
                }

                return result;
        }



        /**
         * Logs every key and value of each map under the VadSSegmenter tag.
         */
        public static void printBasic(List<Map<String, Integer>> list) {
                for (Map<String, Integer> map : list) {
                        // 使用增强型 for 循环遍历每个 Map
                        for (Map.Entry<String, Integer> entry : map.entrySet()) {
                                // 输出每个键值对
                                Log.i("VadSSegmenter","key: "+entry.getKey()+";value" + entry.getValue());
                        }
                }
        }

    /**
     * Clears per-chunk state: buffer length, frame and retry counters, residual samples and
     * probabilities. The long-time buffer, its counters and the model state stay as they are, so
     * chunks keep accumulating across cuts and flushes.
     */
    private void redefinestate() {
        bufferSize = 0;
        frameCount = 0;
        count=0;
        residualCache=new float[0];
        speechProbList.clear();

    }

        /**
         * Simpler segmentation used by processInput2. It uses the same start and silence rules as
         * calculateProb, without forced splits, padding or merging. It returns the end sample of
         * the last kept segment, or 0 when none was kept, which processInput2 treats as no cut.
         */
        public Integer calculateProb2(List<Float> speechProbList) {
                List<Map<String, Integer>> speeches = new ArrayList<>();
                Map<String, Integer> currentSpeech = null;
                int endOffset = 0;
                boolean triggered = false;

                // 主流程：处理 speechProbList，生成语音片段
                for (int i = 0; i < speechProbList.size(); i++) {
                        float speechProb = speechProbList.get(i);

                        // 当语音概率大于阈值时，重置静音的端点
                        if (speechProb >= threshold) {
                                // Speech clears the pending silence, so a later silence run is
                                // measured from its own first block.
                                if (endOffset != 0) {
                                        endOffset = 0;
                                }
                        }

                        // 检测语音的开始
                        if (speechProb >= threshold && !triggered) {
                                triggered = true;
                                currentSpeech = new HashMap<>();
                                currentSpeech.put("start", i * windowSizeSamples);
                                continue;
                        }

                        // 当语音结束时
                        if (speechProb < negThreshold && triggered) {
                                if (endOffset == 0) {
                                        endOffset = i * windowSizeSamples;
                                }

                                // The segment closes at the silence start after 1600 samples of
                                // silence, e.g. silence from block 30 closes at block 34 with end
                                // 15360.
                                if (i * windowSizeSamples - endOffset < minSilenceSamples) {
                                        continue;
                                } else {
                                        currentSpeech.put("end", endOffset);
                                        // 过滤掉过短的语音片段
                                        if (currentSpeech.get("end") - currentSpeech.get("start") > minSpeechSamples) {
                                                speeches.add(currentSpeech);
                                        }
                                        currentSpeech = null;
                                        endOffset = 0;
                                        triggered = false;
                                }
                        }
                }

                // 最后一个未结束的语音片段
                if (currentSpeech != null && (audioLengthSamples - currentSpeech.get("start")) > minSpeechSamples) {
                        currentSpeech.put("end", audioLengthSamples);
                        speeches.add(currentSpeech);
                }

                // 获取最终的 `end` 值



                Map<String, Integer> last = getLastMap(speeches);
                // No kept segment gives 0, the no-cut value.
                if (last == null)
                        return 0;
                else
                        return last.get("end");

        }

                /**
                 * Drops all buffered audio and counters, including the long-time buffer; the model
                 * state is kept until reset is called.
                 */
                public void clearData() {
                audioCount=0;
                audioBufferSize=0;
                redefinestate();
        }
        public void closeModel()
        {
                model.close();
        }

        /**
         * Appends one frame and returns a copied chunk when a cut is made or the buffer is
         * flushed, otherwise null. Null or empty input returns null without touching any state.
         * The chunk is either the audio before the cut or, for the fifth chunk, all audio gathered
         * in longTimeAudioBuffer since the previous concatenation.
         */
        public float[] processInput(float[] newAudio,boolean endflag) {
                if(newAudio == null || newAudio.length == 0)
                {
                        return null;
                }
                // The frame is stored before any check, so a flushing frame is part of the
                // returned audio.
                System.arraycopy(newAudio, 0, validAudioBuffer, bufferSize, newAudio.length);
                frameCount++;
                bufferSize += newAudio.length;
                // 达到最大帧数或结束时输出全部缓存
                if (frameCount > MAX_FRAME - 1 || endflag) {
                        // Flush at MAX_FRAME frames (100 for windowSize 1) or on endflag: the
                        // whole buffer becomes a chunk without this frame going through the model,
                        // and the per-chunk state is cleared.
                        System.arraycopy(validAudioBuffer, 0, longTimeAudioBuffer, audioBufferSize, bufferSize);
                        audioBufferSize += bufferSize;
                        audioCount++;
                        float[] tempcache;
                        // audioCount counts chunks across both flushes and cuts; the fifth returns
                        // the whole concatenation and empties the long-time buffer.
                        if (audioCount == 5) {
                                tempcache=Arrays.copyOf(longTimeAudioBuffer, audioBufferSize);
                                audioCount = 0;
                                audioBufferSize = 0;
                        }
                        else tempcache=Arrays.copyOf(validAudioBuffer, bufferSize);
                        redefinestate();
                        return tempcache;
                }

                // 拼接残留缓存和新数据
                int combinedLength = residualCache.length + newAudio.length;
                // Residual samples go first so blocks stay aligned with validAudioBuffer. For
                // example, 256 left over plus a 1280-sample frame gives 1536 samples, exactly 3
                // blocks, while a 1280-sample frame alone gives 2 blocks and 256 left over.
                float[] combinedAudio = new float[combinedLength];

                // 将缓存中的残留数据和新数据合并
                if (residualCache.length > 0) {
                        System.arraycopy(residualCache, 0, combinedAudio, 0, residualCache.length);
                }
                System.arraycopy(newAudio, 0, combinedAudio, residualCache.length, newAudio.length);

                // 固定长度（512 个采样点）的块处理
                int blocksToProcess = combinedAudio.length / BLOCK_SIZE; // 可以处理的完整块数
                int remainingSize = combinedAudio.length % BLOCK_SIZE;  // 剩余的数据


                // Each full block adds one probability to speechProbList; a model failure is
                // rethrown unchecked after the frame is already buffered.
                for (int i = 0; i < blocksToProcess; i++) {
                        System.arraycopy(combinedAudio, i * BLOCK_SIZE, block, 0, BLOCK_SIZE);

                        try{
                                // 调用模型处理当前块
                                float prob = model.call(new float[][]{block}, SAMPLE_RATE)[0];
                                speechProbList.add(prob);
                        } catch (Exception e) {
                                throw new RuntimeException(e);
                        }
                }

                // 处理剩余的数据（小于固定长度）
                if (remainingSize > 0) {
                        // The residual array is reallocated only when its size changes; otherwise
                        // it is overwritten in place.
                        if (residualCache.length != remainingSize) {
                                residualCache = new float[remainingSize];  // 重新分配缓存大小
                        }
                        System.arraycopy(combinedAudio, blocksToProcess * BLOCK_SIZE, residualCache, 0, remainingSize);
                } else {
                        residualCache = new float[0];  // 无残留数据
                }

                // 调用语音分段函数
                if (frameCount >=  FRAME_THRESHOLD + count * 5) {
                        // Segmentation runs first at FRAME_THRESHOLD frames and then, after each
                        // attempt without a cut, 5 frames later: 40, 45, 50 and so on for
                        // windowSize 1.
                        float[] segmentedData=null;
                        List<SileroSpeechSegment> result = calculateProb(speechProbList);
                        // A cut needs at least two segments, so the last one, which may still be
                        // growing, stays buffered.
                        if (result.size() > 1) {
                                // 获取最后一个元素
                                int startTarget = result.get(result.size() - 1).getStartOffset();
                                count=0;
                                // 取起点所在块的下一个块边界
                                int blockToStart = (startTarget / BLOCK_SIZE) + 1;
                                int samplesToCopy = blockToStart * BLOCK_SIZE;
                                // Never copies more than is buffered.
                                int availableSamples= Math.min(samplesToCopy,bufferSize);
                                System.arraycopy(validAudioBuffer, 0, longTimeAudioBuffer, audioBufferSize, availableSamples);
                                audioBufferSize += availableSamples;
                                audioCount++;
                                if (audioCount == 5) {
                                        segmentedData = Arrays.copyOf(longTimeAudioBuffer, audioBufferSize);
                                        audioCount = 0;
                                        audioBufferSize = 0;

                                } else
                                segmentedData = Arrays.copyOf(validAudioBuffer,availableSamples);

                                // 剩余的数据前移
                                int remainingAfterCopy = bufferSize - availableSamples;
                                // The tail after the cut moves to the front and the vacated
                                // samples are zeroed. Dropping the same number of probabilities
                                // below keeps index k aligned with sample k*512.
                                if (remainingAfterCopy > 0) {
                                        System.arraycopy(validAudioBuffer, availableSamples, validAudioBuffer, 0, remainingAfterCopy);
                                        Arrays.fill(validAudioBuffer, remainingAfterCopy, bufferSize, 0.0f);
                                }

                                // 删除已处理的 speechProbList 部分
                                speechProbList.subList(0, blockToStart).clear();

                                // 更新 bufferSize 和 frameCount
                                bufferSize = remainingAfterCopy;
                                // Counted in FRAME_SIZE-sample units, plus one for the partial frame.
                                frameCount = (bufferSize / FRAME_SIZE) + 1;

                                return segmentedData;
                        }
                        else
                                count++;
                }

                // Without a cut the frame stays buffered and the caller gets null.
                return null;
        }
/**
 * Buffers and flushes like processInput, but the cut follows calculateProb2's end of the last
 * closed speech segment. The result is the chunk plus an Integer flag, which is 1 when the chunk
 * is the long-time concatenation and 0 otherwise; null means no chunk.
 */
public Object[] processInput2(float[] newAudio,boolean endflag) {
    if (newAudio == null || newAudio.length == 0) {
        return null;
    }
    System.arraycopy(newAudio, 0, validAudioBuffer, bufferSize, newAudio.length);
    frameCount++;
    bufferSize += newAudio.length;
    // 达到最大帧数或结束时输出全部缓存
    if (frameCount > MAX_FRAME - 1 || endflag) {
        System.arraycopy(validAudioBuffer, 0, longTimeAudioBuffer, audioBufferSize, bufferSize);
        audioBufferSize += bufferSize;
        audioCount++;

        float[] tempcache;
        int finalFlag = 0;
        // endflag also forces the long-time buffer out, so the final call returns everything
        // gathered since the previous concatenation, flagged 1.
        if (audioCount == 5 || endflag) {
            tempcache=Arrays.copyOf(longTimeAudioBuffer, audioBufferSize);

            audioCount = 0;
            audioBufferSize = 0;
            finalFlag = 1;

        }
        else tempcache=Arrays.copyOf(validAudioBuffer, bufferSize);
        redefinestate();
        return new Object[]{tempcache, finalFlag};
    }

    // 拼接残留缓存和新数据
    int combinedLength = residualCache.length + newAudio.length;
    float[] combinedAudio = new float[combinedLength];

    // 将缓存中的残留数据和新数据合并
    if (residualCache.length > 0) {
        System.arraycopy(residualCache, 0, combinedAudio, 0, residualCache.length);
    }
    System.arraycopy(newAudio, 0, combinedAudio, residualCache.length, newAudio.length);

    // 固定长度（512 个采样点）的块处理
    int blocksToProcess = combinedAudio.length / BLOCK_SIZE; // 可以处理的完整块数
    int remainingSize = combinedAudio.length % BLOCK_SIZE;  // 剩余的数据

    for (int i = 0; i < blocksToProcess; i++) {
        System.arraycopy(combinedAudio, i * BLOCK_SIZE, block, 0, BLOCK_SIZE);

        try {
            // 调用模型处理当前块
            float prob = model.call(new float[][]{block}, SAMPLE_RATE)[0];
            speechProbList.add(prob);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 处理剩余的数据（小于固定长度）
    if (remainingSize > 0) {
        if (residualCache.length != remainingSize) {
            residualCache = new float[remainingSize];  // 重新分配缓存大小
        }
        System.arraycopy(combinedAudio, blocksToProcess * BLOCK_SIZE, residualCache, 0, remainingSize);
    } else {
        residualCache = new float[0];  // 无残留数据
    }

    // 调用语音分段函数
    if (frameCount >= FRAME_THRESHOLD + count * 5) {
        float[] segmentedData = null;
        int result = calculateProb2(speechProbList);

        // A nonzero end means a closed segment exists, and the cut falls at the block boundary
        // after it, e.g. end 15360 is exactly block 30, giving 31 blocks and 15872 samples.
        if (result != 0) {
            count = 0;
            int blockToStart = (result / BLOCK_SIZE) + 1;
            int samplesToCopy = blockToStart * BLOCK_SIZE;
            int availableSamples = Math.min(samplesToCopy, bufferSize);
            int finalFlag=0;
            System.arraycopy(validAudioBuffer, 0, longTimeAudioBuffer, audioBufferSize, availableSamples);
            audioBufferSize += availableSamples;
            audioCount++;

            if (audioCount == 5) {
                segmentedData =Arrays.copyOf(longTimeAudioBuffer, audioBufferSize);
                finalFlag = 1;
                audioCount = 0;
                audioBufferSize = 0;
            }
            else {
                segmentedData = Arrays.copyOf(validAudioBuffer, availableSamples);

            }
            // 剩余的数据前移
            int remainingAfterCopy = bufferSize - availableSamples;
            if (remainingAfterCopy > 0) {
                System.arraycopy(validAudioBuffer, availableSamples, validAudioBuffer, 0, remainingAfterCopy);
                Arrays.fill(validAudioBuffer, remainingAfterCopy, bufferSize, 0.0f);
            }

            // 删除已处理的 speechProbList 部分
            speechProbList.subList(0, blockToStart).clear();

            // 更新 bufferSize 和 frameCount
            bufferSize = remainingAfterCopy;
            // Rebuilt in FRAME_SIZE units plus one, e.g. 5000 remaining samples with 1280-sample
            // frames give 3 + 1 = 4.
            frameCount = (bufferSize / FRAME_SIZE) + 1;

            return new Object[]{segmentedData, finalFlag};
        } else {
            // Each attempt without a cut delays the next by 5 frames.
            count++;
        }
    }

    return null;
}

        /**
         * Resets only the model state; buffers and counters are cleared by clearData.
         */
        public void reset(){
                this.model.resetStates();
        }


}
