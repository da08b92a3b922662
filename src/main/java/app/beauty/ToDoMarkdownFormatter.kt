/*
 * Turns a to-do summary into an unchecked Markdown task line, with the time before the title.
 */
package app.beauty

import com.galtavo.entity.note.ToDoSummarizeBean

internal object ToDoMarkdownFormatter : (ToDoSummarizeBean) -> String {
    override fun invoke(item: ToDoSummarizeBean): String = "- [ ] " + item.time + " " + item.title
}
