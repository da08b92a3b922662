/*
 * Turns an unchecked to-do line that starts with a ten-digit seconds timestamp into a
 * minute-format date followed by the remaining text; any other line comes back unchanged.
 */
package mindmap

import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.minuteDateTimeFormat
import unnamed.StringHelper

class TodoLineFormatter : (String) -> String {

    override fun invoke(line: String): String {
        val trimmed = line.trim()
        val content = when {
            trimmed.startsWith("- [ ] ") -> trimmed.substring(6)
            trimmed.startsWith("[ ] ") -> trimmed.substring(4)
            else -> line
        }
        // Neither prefix matched, so content is still the original untrimmed line.
        if (content == line) {
            return line
        }
        // A line such as "- [ ] Call back" has no leading ten digits and is returned as is.
        val match = Regex("^\\d{10}").find(content) ?: return line
        val timestamp = match.value.toLongOrNull() ?: return line
        // 时间戳为秒，需转换为毫秒
        val dateStr = formatDateWith(timestamp * 1000L, minuteDateTimeFormat)
        val text = content.substring(match.value.length).trim()
        return StringHelper.joinTripleStr(dateStr, " ", text)
    }

    companion object {
        val instance = TodoLineFormatter()
    }
}
