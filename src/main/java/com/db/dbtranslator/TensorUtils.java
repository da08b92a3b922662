/*
 * Builds ONNX Runtime input tensors from Java int arrays and turns per-frame model scores into a
 * token id list. The two tensor builders differ in element type and shape: one keeps 32-bit ints
 * in a 1-D tensor, the other widens to 64-bit in a [1, n] tensor. process reads only batch entry 0
 * and only the first T[0] frames.
 */
package com.db.dbtranslator;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;

import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TensorUtils {

    /**
     * The tensor is 1-D with shape [n], so {5, 7} gives a length-2 int32 tensor.
     */
    public static OnnxTensor convertInt32ArrayToTensor(OrtEnvironment ortEnv, int[] charts) throws OrtException {
        long[] shape = new long[]{charts.length};
        IntBuffer intBufferData = IntBuffer.wrap(charts);
        return OnnxTensor.createTensor(ortEnv, intBufferData, shape);
    }

    public static OnnxTensor convertIntArrayToTensor(OrtEnvironment ortEnv, int[] charts) throws OrtException {
        // Each value is widened to long so the buffer matches the int64 element type, and the
        // leading 1 makes a batch of one: {5, 7} becomes [[5, 7]].
        long[] longCharts = Arrays.stream(charts).mapToLong(value -> (long) value).toArray();
        long[] shape = new long[]{1, charts.length};
        LongBuffer longBufferData = LongBuffer.wrap(longCharts);
        return OnnxTensor.createTensor(ortEnv, longBufferData, shape);
    }

    // Greedy CTC decoding of the first batch entry: argmax per frame, collapse repeats, drop blanks (id 0)
    public static List<Integer> process(float[][][] predictions,
                                        int[] T) {
        int[] preds;
        List<Integer> sampleIds = new ArrayList<>();
        // T[0] is the count of valid frames, so frames past it in predictions[0] are ignored; it
        // must not exceed predictions[0].length or the frame loop indexes out of bounds.
        int length = T[0];
        int circleDim = predictions[0][0].length;
        int[] maxIdx = new int[length];
        for (int y = 0; y < length; y++) {
            int maxIndex = 0;
            float max = predictions[0][y][0];
            for (int x = 1; x < circleDim; x++) {
                float value = predictions[0][y][x];
                // Strict comparison keeps the lowest index when scores tie.
                if (value > max) {
                    max = value;
                    maxIndex = x;
                }
            }
            maxIdx[y] = maxIndex;
        }
        preds = maxIdx;
        // Argmax indices are never negative, so starting at -1 guarantees the first frame is kept.
        int previous = -1;
        ArrayList<Integer> unique_ids = new ArrayList<>();
        for (int value : preds) {
            if (value != previous) {
                unique_ids.add(value);
                previous = value;
            }
        }
        // Blanks are dropped only after repeats collapse, so a blank between equal ids keeps both:
        // argmax [0,3,3,0,3,5] collapses to [0,3,0,3,5] and yields [3,3,5].
        for (int sample_id : unique_ids) {
            if (sample_id != 0) {
                sampleIds.add(sample_id);
            }
        }
        return sampleIds;
    }

}
