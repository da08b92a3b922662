package com.galtavo.transaient.utils

import com.blankj.utilcode.util.Utils
import com.galtavo.entity.note.ToDoSummarizeBean
import io.noties.markwon.ext.tasklist.TaskListSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A summary's to-dos written into its markdown as task lines, and read back out of it. */
@RunWith(RobolectricTestRunner::class)
class MarkdownUtilsTest {

    @Test
    fun toDosWrittenAsTaskLinesAreReadBackAndShownAsTasks() {
        Utils.init(RuntimeEnvironment.getApplication())
        // The second item's empty second field checks that an empty value survives the round trip
        // unchanged.
        val items = listOf(ToDoSummarizeBean("Call the supplier", "0930"), ToDoSummarizeBean("Send the minutes", ""))

        val markdown = MarkdownUtils.itemsToMarkdown(items, "Summary\n\nThe plan.")
        val (readBack, rest) = MarkdownUtils.todoSummarize(markdown)

        assertEquals(items, readBack)
        assertEquals("Summary\n\nThe plan.", rest)
        val shown = MarkdownUtils.toMarkdown(markdown)
        assertEquals(2, shown.getSpans(0, shown.length, TaskListSpan::class.java).size)
    }
}
