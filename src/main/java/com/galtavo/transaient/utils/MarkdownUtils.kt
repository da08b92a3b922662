/*
 * Converts between to-do items and Markdown task lines, and renders Markdown to Spanned text with
 * a lazily built Markwon instance that has task-list support. itemsToMarkdown appends "- [ ] time
 * title" lines to existing text. parseToDoItems reverses this by splitting matching lines back
 * into items and keeping the rest of the text.
 */
package com.galtavo.transaient.utils

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log

import com.blankj.utilcode.util.Utils
import com.galtavo.entity.note.ToDoSummarizeBean

import io.noties.markwon.Markwon
import io.noties.markwon.ext.tasklist.TaskListPlugin

object MarkdownUtils {
    private var markwon: Markwon? = null

    /**
     * Builds the instance once. If building throws, markwon stays null and the next call tries
     * again.
     */
    private fun init() {
        try {
            if (markwon == null) {
                // 初始化 Markwon 实例
                markwon = Markwon.builder(Utils.getApp())
                    .usePlugin(TaskListPlugin.create(Utils.getApp()))
                    .build()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 将 ToDoSummarizeBean 列表转换为 Markdown 格式
     * @param items 要转换的 ToDoSummarizeBean 列表
     * @return 生成的 Markdown 文本
     */
    // 従 ToDoSummarizeBean 列表 + 原始 content 构建 Markdown todo 字符串。
    fun itemsToMarkdown(items: List<ToDoSummarizeBean>, content: String): String {
        if (items.isEmpty()) return content
        val tasksText = items.joinToString("\n") { item ->
            "- [ ] ${item.time} ${item.title}"
        }
        // 拼接原内容与待办文本并在日志中打印
        val s = buildString {
            append(content)
            // The condition reduces to content.isEmpty(), so only empty content skips the
            // separator. For example, "a\n" becomes "a\n\n- [ ] ...".
            if ((content.isEmpty() || content.endsWith("\n")) && content.isEmpty()) {
                append("")
            } else {
                append("\n")
            }
            append(tasksText)
        }
        // Logs the full text at error level on every call.
        Log.e("itemsToMarkdown", "content=$content s=$s")
        return s
    }

    // 待办行正则：- [ ] 数字时间 标题 或 - [ ] 标题（时间可选）
    private val taskPattern = Regex("""^\s*-\s*\[\s*\]\s*(?:(\d+)\s+)?(.+?)\s*$""")

    /**
     * 解析带有时间的待办事项
     * @param content 包含待办事项的 Markdown 内容
     * @return 包含解析出的待办事项列表和剩余内容的 Pair
     */
    fun parseToDoItems(content: String): Pair<List<ToDoSummarizeBean>, String> {
        val toDoItems = mutableListOf<ToDoSummarizeBean>()
        val remainingText = mutableListOf<String>()
        val lines = content.lines()
        for (line in lines) {
            // For example, "- [ ] 0930 Call" gives time "0930" and title "Call". A time that is
            // not digits followed by whitespace stays part of the title. Checked "[x]" lines do
            // not match and go to the remaining text.
            val matchResult = taskPattern.find(line)
            if (matchResult != null) {
                // 获取时间(groupValues[1])和内容(groupValues[2])
                val time = matchResult.groupValues.getOrNull(1) ?: ""  // 可能为空
                val title = matchResult.groupValues.getOrNull(2)?.trim() ?: ""  // 获取内容并去除首尾空格
                toDoItems.add(
                    ToDoSummarizeBean(
                        time = time,
                        title = title
                    )
                )
            } else {
                remainingText.add(line)
            }
        }
        // Lines that are not tasks keep their order and are joined again with \n.
        return Pair(toDoItems, remainingText.joinToString("\n"))
    }

    fun toMarkdown(content: String): Spanned {
        // 初始化Markwon实例
        init()
        try {
            // 使用 Markwon 将 Markdown 文本解析为 Spanned
            return markwon?.toMarkdown(content) ?: SpannableStringBuilder()
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return SpannableString(content)
    }

    fun todoSummarize(markdownContent: String): Pair<List<ToDoSummarizeBean>, String> {
        val (toDoItems, remainingText) = parseToDoItems(markdownContent)
        return Pair(toDoItems, remainingText)
    }

}
