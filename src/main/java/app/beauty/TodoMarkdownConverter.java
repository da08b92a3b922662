package app.beauty;

import kotlin.Pair;
import com.galtavo.entity.note.ToDoSummarizeBean;
import com.galtavo.transaient.ext.Log;

import kotlin.collections.CollectionsKt;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import text.regex.StringUtils2;

import unnamed.StringHelper;

public abstract class TodoMarkdownConverter {

    /**
     * Matches an unchecked box: a dash, brackets holding only spaces, an optional number followed
     * by whitespace, then the text with trailing spaces dropped. Example: "  - [ ] 3 buy milk "
     * gives number "3" and text "buy milk"; "- [ ] 42" has no whitespace after the digits, so it
     * gives no number and text "42"; "- [x] done" does not match.
     */
    public static final Regex TODO_PATTERN = new Regex("^\\s*-\\s*\\[\\s*\\]\\s*(?:(\\d+)\\s+)?(.+?)\\s*$");

    public static String itemsToMarkdown(String content, List<ToDoSummarizeBean> items) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(items, "items");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
        // With no items the content is returned unchanged, even if it lacks a trailing newline.
        if (items.isEmpty()) {
            return content;
        }
        String itemsText = CollectionsKt.joinToString(items, "\n", "", "", -1, "...", ToDoMarkdownFormatter.INSTANCE);
        // A newline is added only when content is non-empty and does not
        // already end with one.
        String result = StringHelper.joinTripleStr(content, content.length() > 0 && !StringUtils2.endsWith(content, "\n", false) ? "\n" : "", itemsText);
        Log.e("itemsToMarkdown", "content=" + content + " s=" + result);
        return result;
    }

    public static Pair<List<ToDoSummarizeBean>, String> parseToDoContent(String markdownContent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(markdownContent, "markdownContent");
        ArrayList todoItems = new ArrayList();
        List lines = StringUtils2.lines(markdownContent);
        ArrayList otherLines = new ArrayList();
        Iterator it = lines.iterator();
        while (it.hasNext()) {
            String line = (String) it.next();
            MatchResult match = TODO_PATTERN.find(line, 0);
            if (match != null) {
                String number = (String) CollectionsKt.getOrNull(match.getGroupValues(), 1);
                if (number == null) {
                    number = "";
                }
                String text = (String) CollectionsKt.getOrNull(match.getGroupValues(), 2);
                if (text == null) {
                    text = "";
                }
                // A missing number group becomes an empty string, and the text is trimmed again
                // before the bean is built.
                todoItems.add(new ToDoSummarizeBean(StringUtils2.trim(text).toString(), number));
            } else {
                otherLines.add(line);
            }
        }
        // Non-to-do lines keep their order and are rejoined with newlines, so input made only of
        // to-do lines yields an empty string.
        return new Pair<>(todoItems, CollectionsKt.joinToString(otherLines, "\n", "", "", -1, "...", null));
    }
}
