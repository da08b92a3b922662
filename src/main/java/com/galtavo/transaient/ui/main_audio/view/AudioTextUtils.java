/*
 * Text helpers for speech transcripts. One merges transcript segments into a single block, folding
 * older ones behind a summary line. Another caps very long text by keeping only its end. A third
 * glues two strings without repeating the first when the second already includes it.
 */
package com.galtavo.transaient.ui.main_audio.view;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;
import text.regex.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public final class AudioTextUtils {

    public static String joinSegments(int maxSegments, List contents) {
        Intrinsics.checkNotNullParameter(contents, "contents");

        // Null and blank entries are dropped first, so they can neither produce empty paragraphs
        // nor split two equal neighbours apart.
        ArrayList content = new ArrayList();
        for (Object item : contents) {
            String it = (String) item;
            boolean keep;
            if (it != null && !StringUtils2.isBlank(it)) {
                keep = true;
            } else {
                keep = false;
            }
            if (keep) {
                content.add(item);
            }
        }

        List dedupedContents = (List) new ArrayList(contents.size());
        for (Object segment : content) {
            Intrinsics.checkNotNull(segment);
            String trim = StringUtils2.trim((String) segment).toString();
            // Only adjacent repeats are removed, compared after trimming. Example: ["a", " a ",
            // "b", "a"] becomes ["a", "b", "a"].
            if (!dedupedContents.isEmpty() && Intrinsics.areEqual(CollectionsKt.last(dedupedContents), trim)) {
            } else {
                dedupedContents.add(trim);
            }
        }

        if (dedupedContents.isEmpty()) {
            return "";
        }

        // Values below 1 are raised to 1. Example: six segments with maxSegments 4 keep the last
        // four joined by blank lines, and the format string receives 2 as the folded count.
        int limit = maxSegments >= 1 ? maxSegments : 1;
        // A limit of -1 tells joinToString not to cut the list, so the "..." marker is never
        // inserted and only takeLast shortens the list.
        String joined = CollectionsKt.joinToString(dedupedContents.size() > limit && limit != Integer.MAX_VALUE ? CollectionsKt.takeLast(dedupedContents, limit) : dedupedContents, "\n\n", "", "", -1, "...", IndentLineMapper.INSTANCE);
        if (dedupedContents.size() > limit && limit != Integer.MAX_VALUE) {
            Object[] args = new Object[2];
            args[0] = Integer.valueOf(dedupedContents.size() - limit);
            args[1] = joined;
            joined = CompatUtils.getStringRes(R.string.stream_speech_earlier_segments_folded_fmt, args);
        }

        return joined;
    }

    public static String truncateContent(String truncateContent) {
        Intrinsics.checkNotNullParameter(truncateContent, "content");

        // Text of up to 24000 characters is returned unchanged. Longer text keeps its last 24000
        // characters behind an ellipsis and a blank line, so the newest part survives.
        return truncateContent.length() <= 24000 ? truncateContent : "\u2026\n\n" + StringsKt.takeLast(truncateContent, 24000);
    }

    public static String concatAvoidingDuplicate(String left, String right) {
        if (left == null) {
            left = "";
        }
        if (right == null) {
            right = "";
        }
        if (right.length() == 0) {
            return left;
        }
        if (left.length() == 0) {
            return right;
        }
        // When StringUtils2.contains reports left inside right, right is returned alone. Example:
        // "Hello" and "Hello world" give "Hello world", while "Hi" and " there" give "Hi there".
        return !StringUtils2.contains(right, left, false) ? left.concat(right) : right;
    }
}
