/*
 * Holds a vocabulary read from a JSON object whose keys are tokens and whose integer values are
 * their ids, kept in two maps for lookup both ways. decode turns ids into tokens, and encode turns
 * tokens into ids and appends 0. Read or parse errors are printed and leave whatever was loaded so
 * far, possibly nothing.
 */
package com.db.dbtranslator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class Vocab {
    // 成员变量存储令牌和 ID 的映射关系
    private final HashMap<String, Integer> tokenToId = new HashMap<>();
    /**
     * If two tokens share an id, the one read later wins here.
     */
    private final HashMap<Integer, String> idToToken = new HashMap<>();

    /**
     * A missing or unreadable file is reported on stderr and leaves the vocabulary empty.
     */
    public Vocab(String path) {
        // 构造函数中通过传入的路径加载词汇表文件
        try {
            File file = new File(path);
            FileInputStream fileInputStream = new FileInputStream(file);
            loadVocab(fileInputStream);
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("读取词汇表文件时出错: " + path);
        }
    }

    /**
     * Reads the whole stream, closes it and fills both maps with each key and its integer value.
     */
    public Vocab(InputStream vocabStream)
    {
        try {
            // The stream is read in chunks until its end, so the buffer holds its whole
            // content.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = vocabStream.read(chunk)) != -1) {
                bytes.write(chunk, 0, n);
            }
            byte[] buffer = bytes.toByteArray();

            vocabStream.close();
            String vocabString = new String(buffer, StandardCharsets.UTF_8);
            JSONObject tokenIds = new JSONObject(vocabString);
            Iterator vocabKeys = tokenIds.keys();
            while (vocabKeys.hasNext())
            {
                String key = (String)vocabKeys.next();
                Integer keyValue = tokenIds.getInt(key);
                this.tokenToId.put(key, keyValue);
                this.idToToken.put(keyValue, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the buffer from available(), reads once, then parses like the stream constructor.
     */
    private void loadVocab(InputStream vocabStream) {
        try {
            byte[] buffer = new byte[vocabStream.available()];
            vocabStream.read(buffer);

            vocabStream.close();
            String vocabString = new String(buffer, StandardCharsets.UTF_8);
            JSONObject tokenIds = new JSONObject(vocabString);
            Iterator vocabKeys = tokenIds.keys();
            while (vocabKeys.hasNext())
            {
                String key = (String)vocabKeys.next();
                Integer keyValue = tokenIds.getInt(key);
                this.tokenToId.put(key, keyValue);
                this.idToToken.put(keyValue, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Output has the same length and order as ids.
     */
    public String[] decode(int[] ids) {
        // 将整数 ID 解码为对应的字符串数组
        String[] tokens = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            tokens[i] = idToToken.getOrDefault(ids[i], "<unk>");  // 找不到对应的 ID 时返回 "<unk>"
        }
        return tokens;
    }

    /**
     * The result is one longer than tokens and ends with 0, e.g. two tokens give [id, id, 0] and
     * an empty array gives [0].
     */
    public int[] encode(String[] tokens) {
        // 将字符串数组编码为整数 ID
        int[] ids = new int[tokens.length + 1];
        for (int i = 0; i < tokens.length; i++) {
            ids[i] = tokenToId.getOrDefault(tokens[i], 1).intValue(); // 找不到对应的 token 时返回 1
        }
        ids[tokens.length] = 0;
        return ids;
    }
}
