/*
 * Displays speech transcription text in two modes: showTranscript builds a colored transcript from
 * an ASR result, and setTexts keeps a folded and an expanded string and shows one of them,
 * truncated. The bound scroll view decides which string appears. When it stops sticking to the
 * bottom, the expanded text is shown and the remaining distance to the bottom is stored in the
 * scroll view's pendingScrollY. When it sticks again, the folded text returns. Both modes write
 * the same text, so whichever call runs last decides what is shown.
 */
package com.galtavo.transaient.ui.main_audio.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.AutoScrollNestedScrollView
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor

class AudioTranscriptionTv(
    context: Context,
    attrs: AttributeSet?
) : DbTextView(context, attrs) {
    /**
     * Reused for every transcript; showTranscript clears it before appending.
     */
    private val textBuilder = SpannableStringBuilder()
    private val tertiaryColor = getColor(R.color.colortexttertiary, null)
    private var scrollView: AutoScrollNestedScrollView? = null
    private var foldedText = ""
    private var expandedText = ""
    private var expanded = false
    /**
     * Strings colored in each transcript. showTranscript appends to this list and reset leaves it
     * as it is, so entries carry over to later results.
     */
    private val highlights = mutableListOf<String>()

    fun bindScrollView(scrollView: AutoScrollNestedScrollView) {
        this.scrollView = scrollView
        // Not sticky means expanded: scrolling away from the bottom shows the expanded text.
        scrollView.onStickToBottomChangedListener = { isSticky ->
            setDisplayExpanded(expanded = !isSticky)
        }
    }

    fun reset() {
        foldedText = ""
        expandedText = ""
        expanded = false
        setText("")
    }

    fun setTexts(folded: String, expandedContent: String) {
        foldedText = folded
        // An empty expanded string falls back to the folded one, e.g. setTexts("abc", "") shows
        // "abc" in both states.
        expandedText = if (expandedContent.isNotEmpty()) expandedContent else folded
        updateDisplayedText()
    }

    fun showTranscript(resultBean: AsrResultBeanVm) {
        textBuilder.clear()
        val index = resultBean.mData.printSentence().trim()
        val content = resultBean.content
        val re = (content ?: "").trim('\n')
        val titleNameAndTime = resultBean.titleNameAndTime
        val TitleAndTime = titleNameAndTime ?: ""
        var indexIndex = -1

        // 找到当前句子的index
        if (re.contains(index)) {
            // Only the first occurrence is found; with re "a b a" and sentence "a" the span covers
            // 0..1.
            indexIndex = re.indexOf(index)
            if (indexIndex < 0) {
                indexIndex = -1
            }
        }
        // 找到TitleAndTime 的index
        var indexTitleAndTime = -1
        if (!TextUtils.isEmpty(TitleAndTime)) {
            indexTitleAndTime = re.indexOf(TitleAndTime)
            if (indexTitleAndTime < 0) {
                indexTitleAndTime = -1
            }
        }

        // 标注当前句子的颜色
        if (indexIndex != -1 && indexIndex + index.length <= re.length) {
            textBuilder.clear()
            textBuilder.append(re)
            textBuilder.setSpan(ForegroundColorSpan(tertiaryColor), indexIndex, indexIndex + index.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            textBuilder.append(re)
        }
        //设置文件重名name 标注
        if (indexTitleAndTime != -1 && indexTitleAndTime + TitleAndTime.length <= re.length) {
            // Kept in the shared highlights list, so the title is colored again in later
            // transcripts where it occurs.
            highlights.add(TitleAndTime)
        }
        //设置 高亮
        for (highlight in highlights) {
            var indexHighlight = -1
            if (!TextUtils.isEmpty(highlight)) {
                indexHighlight = re.indexOf(highlight)
                if (indexHighlight < 0) {
                    indexHighlight = -1
                }
            }
            if (indexHighlight != -1 && indexHighlight + highlight.length <= re.length) {
                val secondaryColor = getColor(R.color.colortextsecondary, null)
                textBuilder.setSpan(ForegroundColorSpan(secondaryColor), indexHighlight, indexHighlight + highlight.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        setText(textBuilder)
    }

    private fun updateDisplayedText() {
        val textToDisplay = if (expanded) expandedText else foldedText
        // Truncated through AudioTextUtils before display; the comparison below uses the truncated
        // string.
        val displayText = AudioTextUtils.truncateContent(textToDisplay)
        // Skips setText when the shown text already equals it, so repeated calls don't reset the
        // text.
        if (text?.toString() != displayText) {
            setText(displayText)
        }
    }

    private fun setDisplayExpanded(expanded: Boolean) {
        // An unchanged state returns early, so listener calls with the same value do nothing.
        if (this.expanded == expanded) {
            return
        }
        val wasExpanded = this.expanded
        this.expanded = expanded
        if (expanded && !wasExpanded) {
            // Example: a bottom offset of 1200 and a scrollY of 900 give 300. A scrollY past the
            // bottom gives a negative distance, which is stored as 0.
            scrollView?.let { scrollView ->
                val distance = scrollView.getBottomScrollOffset() - scrollView.scrollY
                scrollView.pendingScrollY = if (distance >= 0) distance else 0
            }
        }
        updateDisplayedText()
    }
}
