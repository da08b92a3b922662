/*
 * Cleans raw speech-recognition output by stripping the <|...|> tags it contains and joining the
 * text segments. richTranscriptionPostprocess turns every language tag into a "<|lang|>"
 * separator, splits on it, and passes each segment through formatStrV2. formatStrV2 counts and
 * removes every emojiDict tag, then adds event and emotion strings looked up from eventDict and
 * emoDict. All the lookup tables are static and shared, and every replacement value is empty, so
 * tags vanish without a substitute. The segments are then concatenated, with a final pass for
 * "The." and '▁'.
 */
package com.db.dbtranslator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

public class TranscriptionProcessor {
    /**
     * Both sets are empty, so getEmo and getEvent return null for any input, and the union loop in
     * formatStrV2 has nothing to iterate.
     */
    static final Set<String> emoSet = Collections.emptySet();
    static final Set<String> eventSet = Collections.emptySet();
    /**
     * Keys are the candidates for a segment's dominant emotion; each value is empty, so the
     * appended suffix is empty.
     */
    static final Map<String, String> emoDict = Map.of(
            "<|HAPPY|>", "",
            "<|SAD|>", "",
            "<|ANGRY|>", "",
            "<|NEUTRAL|>", "",
            "<|FEARFUL|>", "",
            "<|DISGUSTED|>", "",
            "<|SURPRISED|>", ""
    );
    static final Map<String, String> eventDict = Map.of(
            "<|BGM|>", "",
            "<|Speech|>", "",
            "<|Applause|>", "",
            "<|Laughter|>", "",
            "<|Cry|>", "",
            "<|Sneeze|>", "",
            "<|Breath|>", "",
            "<|Cough|>", ""
    );
    /**
     * Only the keys are read; the separator string is written directly by the caller.
     */
    static final Map<String, String> langDict = Map.of(
            "<|zh|>", "<|lang|>",
            "<|en|>", "<|lang|>",
            "<|yue|>", "<|lang|>",
            "<|ja|>", "<|lang|>",
            "<|ko|>", "<|lang|>",
            "<|nospeech|>", "<|lang|>"
    );
    /**
     * Insertion order matters here: the combined "<|nospeech|><|Event_UNK|>" is counted and
     * removed before its parts. If "<|nospeech|>" went first, the combined count would be zero and
     * "<|Event_UNK|>" would be left to count alone.
     */
    static final Map<String, String> emojiDict = new LinkedHashMap<>();

    static {
        emojiDict.put("<|nospeech|><|Event_UNK|>", "");
        emojiDict.put("<|zh|>", "");
        emojiDict.put("<|en|>", "");
        emojiDict.put("<|yue|>", "");
        emojiDict.put("<|ja|>", "");
        emojiDict.put("<|ko|>", "");
        emojiDict.put("<|nospeech|>", "");
        emojiDict.put("<|HAPPY|>", "");
        emojiDict.put("<|SAD|>", "");
        emojiDict.put("<|ANGRY|>", "");
        emojiDict.put("<|NEUTRAL|>", "");
        emojiDict.put("<|BGM|>", "");
        emojiDict.put("<|Speech|>", "");
        emojiDict.put("<|Applause|>", "");
        emojiDict.put("<|Laughter|>", "");
        emojiDict.put("<|FEARFUL|>", "");
        emojiDict.put("<|DISGUSTED|>", "");
        emojiDict.put("<|SURPRISED|>", "");
        emojiDict.put("<|Cry|>", "");
        emojiDict.put("<|EMO_UNKNOWN|>", "");
        emojiDict.put("<|Sneeze|>", "");
        emojiDict.put("<|Breath|>", "");
        emojiDict.put("<|Cough|>", "");
        emojiDict.put("<|Sing|>", "");
        emojiDict.put("<|Speech_Noise|>", "");
        emojiDict.put("<|withitn|>", "");
        emojiDict.put("<|woitn|>", "");
        emojiDict.put("<|GBG|>", "");
        emojiDict.put("<|Event_UNK|>", "");
    }

    /**
     * Counts non-overlapping matches by jumping past each one, so "aaa" contains "aa" once. The
     * token must be non-empty, or the index never advances.
     */
    private static int countOccurrences(String text, String token) {
        int count = 0;
        int index = 0;
        while ((index = text.indexOf(token, index)) != -1) {
            count += 1;
            index += token.length();
        }
        return count;
    }

    private static String formatStrV2(String sentence) {
        Map<String, Integer> counts = new HashMap<>();
        Set<String> set = emojiDict.keySet();
        for (String s : set) {
            // Each tag is counted before it is removed, against the text left after earlier tags
            // were stripped.
            counts.put(s, countOccurrences(sentence, s));
            sentence = sentence.replace(s, "");
        }
        // NEUTRAL is the default, and the strict comparison means a tag with count 0 never wins.
        // Ties between equal counts depend on Map.of iteration order, which is unspecified.
        String maxEmo = "<|NEUTRAL|>";
        Set<String> keySet = emoDict.keySet();
        for (String endKey : keySet
        ) {
            if (counts.getOrDefault(endKey, 0) > counts.getOrDefault(maxEmo, 0)) {
                maxEmo = endKey;
            }
        }
        for (String key : eventDict.keySet()) {
            if (counts.getOrDefault(key, 0) > 0) {
                sentence = eventDict.get(key) + sentence;
            }
        }
        sentence = sentence + emoDict.get(maxEmo);
        for (String emo : unionSets(emoSet, eventSet).toArray(new String[0])) {
            sentence = sentence.replace(" " + emo, emo);
            sentence = sentence.replace(emo + " ", emo);
        }
        return sentence.trim();
    }

    /**
     * Only the final UTF-16 char is tested, and an empty sentence yields null.
     */
    private static String getEmo(String sentence) {
        // Check if the sentence is empty
        if (sentence.isEmpty()) {
            return null;
        }

        // Get the last character
        String lastChar = sentence.substring(sentence.length() - 1);

        // Check if the last character is in emoSet
        if (emoSet.contains(lastChar)) {
            return lastChar;
        } else {
            return null;
        }
    }

    private static String getEvent(String sentence) {
        // Check if the sentence is empty
        if (sentence.isEmpty()) {
            return null;
        }

        // Get the first character
        String firstChar = sentence.substring(0, 1);

        // Check if the first character is in eventSet
        if (eventSet.contains(firstChar)) {
            return firstChar;
        } else {
            return null;
        }
    }

    /**
     * Copies into a new HashSet, so neither argument is changed.
     */
    private static Set<String> unionSets(Set<String> set1, Set<String> set2) {
        Set<String> unionSet = new HashSet<>(set1);
        unionSet.addAll(set2);
        return unionSet;
    }

    public static String richTranscriptionPostprocess(String inCompSrc) {
        // The combined tag is removed before language tags become separators; otherwise its
        // "<|nospeech|>" part would split the text.
        String inCompSrcT = inCompSrc.replace("<|nospeech|><|Event_UNK|>", "");
        Set<String> keySet = langDict.keySet();
        for (String key : keySet
        ) {
            inCompSrcT = inCompSrcT.replace(key, "<|lang|>");
        }
        // Pattern.quote is required because '|' is regex alternation. Trailing empty pieces are
        // dropped and a leading separator yields an empty first piece: "<|en|>Hi<|zh|>你好" gives
        // ["", "Hi", "你好"].
        String[] sentenceList = inCompSrcT.split(Pattern.quote("<|lang|>"));
        ArrayList<String> newSentenceList = new ArrayList<>();
        for (String entry : sentenceList) {
            newSentenceList.add(formatStrV2(entry).trim());
        }
        // The leading space is removed by the final trim; empty later segments are skipped.
        StringBuilder finalStr = new StringBuilder(" " + newSentenceList.get(0));
        String lastEmo = getEvent(finalStr.toString());
        for (int i = 1; i < newSentenceList.size(); i++) {
            if (newSentenceList.get(i).isEmpty()) continue;

            // Drops a segment's first char when it repeats the event char that began the previous
            // segment, and only when that char is a known event.
            if (Objects.equals(getEvent(newSentenceList.get(i)), lastEmo) && (getEvent(newSentenceList.get(i)) != null)) {
                newSentenceList.set(i, newSentenceList.get(i).substring(1));
            }

            lastEmo = getEvent(newSentenceList.get(i));

            // Removes the trailing emotion char already in the result when the new segment ends
            // with the same one.
            if (getEmo(newSentenceList.get(i)) != null && Objects.equals(getEmo(newSentenceList.get(i)), getEmo(finalStr.toString()))) {
                finalStr.setLength(finalStr.length() - 1);
            }

            //去除前面的空格
            String str = newSentenceList.get(i);
            int length = str.length();
            int start = 0;
            // Skips leading whitespace by code point so supplementary characters are not split.
            // Segments are then joined with no separator, so "Hi" and "你好" become " Hi你好".
            while (start < length) {
                int codePoint = str.codePointAt(start);
                if (Character.isWhitespace(codePoint)) {
                    start += Character.charCount(codePoint);
                } else {
                    break;
                }
            }
            finalStr.append(str.substring(start, length));
        }
        // Each "The." becomes a space before the trim. '▁' is replaced only after trimming, so
        // "▁Hi" returns " Hi" with its leading space kept.
        finalStr = new StringBuilder(finalStr.toString().replace("The.", " ").trim());
        finalStr = new StringBuilder(finalStr.toString().replace("▁", " "));
        return finalStr.toString();
    }
}
