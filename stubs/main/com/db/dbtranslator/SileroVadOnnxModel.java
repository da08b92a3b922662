package com.db.dbtranslator;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Silero VAD's Java runner (published as an example, served by no registry): runs
 * silero_vad.onnx through ONNX Runtime (served) and carries the model's recurrent state from one
 * call to the next. Both model forms are read: v4 (inputs input, sr, h, c) and v5 (input, state, sr).
 */
public class SileroVadOnnxModel {
    private final OrtEnvironment env = OrtEnvironment.getEnvironment();
    private final OrtSession session;
    private final boolean stateModel;
    private float[][][] state;
    private float[][][] h;
    private float[][][] c;

    public SileroVadOnnxModel(String modelPath) throws OrtException {
        OrtSession.SessionOptions options = new OrtSession.SessionOptions();
        options.setIntraOpNumThreads(1);
        session = env.createSession(modelPath, options);
        stateModel = session.getInputNames().contains("state");
        resetStates();
    }

    public void resetStates() {
        state = new float[2][1][128];
        h = new float[2][1][64];
        c = new float[2][1][64];
    }

    /** The speech probability of each row of x (one block of samples at sample rate sr). */
    public float[] call(float[][] x, int sr) throws OrtException {
        if (state.length != 2 || state[0].length != x.length) {
            state = new float[2][x.length][128];
            h = new float[2][x.length][64];
            c = new float[2][x.length][64];
        }
        Map<String, OnnxTensor> inputs = new HashMap<>();
        try {
            inputs.put("input", OnnxTensor.createTensor(env, x));
            inputs.put("sr", OnnxTensor.createTensor(env, new long[]{sr}));
            if (stateModel) {
                inputs.put("state", OnnxTensor.createTensor(env, state));
            } else {
                inputs.put("h", OnnxTensor.createTensor(env, h));
                inputs.put("c", OnnxTensor.createTensor(env, c));
            }
            try (OrtSession.Result result = session.run(inputs)) {
                float[][] output = (float[][]) result.get(0).getValue();
                if (stateModel) {
                    state = (float[][][]) result.get(1).getValue();
                } else {
                    h = (float[][][]) result.get(1).getValue();
                    c = (float[][][]) result.get(2).getValue();
                }
                float[] probs = new float[output.length];
                for (int i = 0; i < output.length; i++) {
                    probs[i] = output[i][0];
                }
                return probs;
            }
        } finally {
            for (OnnxTensor tensor : inputs.values()) {
                tensor.close();
            }
        }
    }

    public void close() {
        try {
            session.close();
        } catch (OrtException ignored) {
        }
    }
}
