/*
 * Renders links, line breaks, list items, headings, paragraph breaks, or a single space for any
 * other typeId. List items and headings store their nesting depth, number or level in
 * context.attributes before exit, and spacing is added as a newline plus a no-break space carrying
 * a SpacingSpan. List items share RenderState: they clear pendingStart and the cached margin
 * spans, fill the spans from those at the item's start, finish any pending block, then clear them
 * again.
 */
package app.markdown.render

import android.text.TextUtils
import app.link.LinkClickSpan
import app.spacing.SpacingSpan
import app.span.BulletMarginSpan
import app.span.NumberedMarginSpan
import app.util.ScreenMetrics
import kotlin.jvm.internal.j_2
import markdown.core.RenderContext
import markdown.core.Renderer
import markdown.core.SpanBuilder
import markdown.node.HeadingNode
import markdown.node.LinkNode
import markdown.node.ListBase
import markdown.node.ListItemNode
import markdown.node.MarkdownNode
import markdown.node.OrderedListNode
import markdown.node.ParagraphBreakNode

class NodeRenderer(private val typeId: Int) : Renderer {
	override fun renderNode(context: RenderContext, node: MarkdownNode) {
		when (typeId) {
			0 -> {
				val link = node as LinkNode
				val start = context.mark()
				context.enter(link)
				// Attributes and exit run only when ScreenMetrics.shouldSkip returns false for
				// this link; otherwise only the children are rendered.
				if (!ScreenMetrics.shouldSkip(link, 0)) {
					val attributes = context.attributes
					// Destination and title are stored before exit is called on the link.
					RenderKeys.linkDestination.set(attributes, link.destination)
					RenderKeys.linkTitle.set(attributes, link.title)
					context.exit(link, start)
					val end = context.mark()
					if (start < end) {
						val styles = context.config.styles
						if (!TextUtils.isEmpty(null)) {
							SpanBuilder.setSpans(context.builder, LinkClickSpan(styles), end - 1, end)
						}
					}
				}
			}
			1 -> {
				// This case only makes sure the output ends on a new line; the node adds no text.
				context.ensureNewLine()
			}
			2 -> {
				val item = node as ListItemNode
				val start = context.mark()
				// Cleared before enter, so a pendingStart seen after exit can only come from
				// something rendered inside this item.
				RenderState.pendingStart = null
				context.enter(item)
				// The cast throws if a list item's parent is not a ListBase.
				val list = item.parentNode as ListBase
				val attributes = context.attributes
				if (list is OrderedListNode) {
					val number = list.number
					RenderKeys.listItemType.set(attributes, ListItemType.ORDERED)
					RenderKeys.orderedNumber.set(attributes, number)
					// nesting depth: count enclosing list items
					var level = 0
					// Depth counts every ListItemNode ancestor: a top-level item gives 0, an item
					// in a list nested inside one item gives 1.
					var parent = item.parent()
					while (parent != null) {
						if (parent is ListItemNode) {
							level++
						}
						parent = parent.parent()
					}
					RenderKeys.bulletLevel.set(attributes, if (level >= 0) level else 0)
					// Incrementing after storing gives each next sibling the following number,
					// e.g. a list starting at 3 numbers its items 3, 4, 5.
					list.number++
				} else {
					RenderKeys.listItemType.set(attributes, ListItemType.BULLET)
					var level = 0
					var parent = item.parent()
					while (parent != null) {
						if (parent is ListItemNode) {
							level++
						}
						parent = parent.parent()
					}
					RenderKeys.bulletLevel.set(attributes, if (level >= 0) level else 0)
				}
				context.exit(item, start)
				RenderState.bulletSpan = null
				RenderState.numberedSpan = null
				// Only spans covering the first character of the item are scanned; when several
				// match, the last one returned of each kind is kept.
				for (entry in context.builder.getSpans(start, start + 1)) {
					val span = entry.span
					if (span is BulletMarginSpan) {
						RenderState.bulletSpan = span
						continue
					}
					if (span is NumberedMarginSpan) {
						RenderState.numberedSpan = span
					}
				}
				val pending = RenderState.pendingStart
				if (pending != null) {
					// A block left open inside the item is finished while bulletSpan and
					// numberedSpan are still set, then all three are cleared.
					RenderState.finishBlock(pending, context)
					RenderState.pendingStart = null
				}
				RenderState.bulletSpan = null
				RenderState.numberedSpan = null
				// Only an item with a next sibling forces a new line; the last item leaves that to
				// what follows.
				if (item.next != null) {
					context.ensureNewLine()
				}
			}
			3 -> {
				val heading = node as HeadingNode
				val styles = context.config.styles
				val level = heading.level
				// Indexed by level - 1, so level 1 reads index 0, and a level above the array size
				// throws.
				val headingStyle = styles.inlineHandlers[level - 1]
				val previous = heading.previous
				val builder = context.builder
				// Top spacing goes only where a previous sibling exists and is neither a heading
				// nor a paragraph break; e.g. a heading after a paragraph gets it, one after
				// another heading does not.
				if (previous != null && previous !is HeadingNode && previous !is ParagraphBreakNode && headingStyle != null) {
					val topSpacing = headingStyle.topSpacing
					if (topSpacing > 0) {
						val start = context.mark()
						// spacer line that carries the spacing span
						builder.append("\n\u00a0")
						// start + 1 skips the newline, so the span sits on the no-break space.
						context.setSpan(start + 1, SpacingSpan(topSpacing, 2))
					}
				}
				context.open(heading)
				val start = context.mark()
				context.enter(heading)
				RenderKeys.headingLevel.set(context.attributes, heading.level)
				context.exit(heading, start)
				// A style with positive spacing adds its own spacer line; a style with spacing of
				// zero or less adds none at all.
				if (headingStyle != null && headingStyle.textStyle.spacing > 0) {
					val end = context.mark()
					builder.append("\n\u00a0")
					context.setSpan(end + 1, SpacingSpan(headingStyle.textStyle.spacing, 2))
				} else if (headingStyle == null) {
					val end = context.mark()
					builder.append("\n\u00a0")
					val spacing = context.config.styles.textStyle.spacing
					// Without a style, the spacer is body spacing plus the 2 dp value from dpToPx,
					// e.g. 10 plus 4 gives 14.
					val total = ScreenMetrics.dpToPx(j_2.d, 2.0F) + spacing
					context.setSpan(end + 1, SpacingSpan(total, 2))
				}
				context.close(heading)
			}
			4 -> {
				val paragraphBreak = node as ParagraphBreakNode
				context.open(paragraphBreak)
				val start = context.mark()
				// The no-break space gives exit a non-empty range from start to apply its spans
				// to.
				context.builder.append('\u00a0')
				context.exit(paragraphBreak, start)
				context.close(paragraphBreak)
			}
			else -> {
				// Any other typeId ignores the node and appends one space.
				context.builder.append(' ')
			}
		}
	}
}
