/*
 * Renders one markdown node kind per instance, chosen by typeId: strong, emphasis, block quotes,
 * inline code, fenced and indented code, images, or a generic fallback. Most cases take the
 * builder position with mark, render the node through enter and pass that start to exit. Quotes
 * and fenced code then add a spacer line, a newline plus a no-break space that carries a
 * SpacingSpan. Images take their span from the configured factory, with url and block flag stored
 * in context.attributes first.
 */
package app.markdown.render

import app.asyncdrawable.ImageKeys
import app.spacing.SpacingSpan
import app.util.ScreenMetrics
import kotlin.jvm.internal.j_2
import markdown.core.RenderContext
import markdown.core.Renderer
import markdown.node.BlockQuoteNode
import markdown.node.CodeBlockNode
import markdown.node.EmphasisNode
import markdown.node.ImageNode
import markdown.node.IndentedCodeNode
import markdown.node.InlineCodeNode
import markdown.node.LinkNode
import markdown.node.MarkdownNode
import markdown.node.StrongNode

class InlineRenderer(private val typeId: Int) : Renderer {
	override fun renderNode(context: RenderContext, node: MarkdownNode) {
		// typeId 0 to 6 select the cases below; any other value opens, renders and closes the node
		// with no extra spacing.
		when (typeId) {
			0 -> {
				// Each cast throws ClassCastException if a node of another type reaches this
				// typeId.
				val strong = node as StrongNode
				val start = context.mark()
				context.enter(strong)
				context.exit(strong, start)
			}
			1 -> {
				val emphasis = node as EmphasisNode
				val start = context.mark()
				context.enter(emphasis)
				context.exit(emphasis, start)
			}
			2 -> {
				val quote = node as BlockQuoteNode
				context.open(quote)
				val start = context.mark()
				context.enter(quote)
				context.exit(quote, start)
				context.close(quote)
				val styles = context.config.styles
				val quoteStyle = styles.quoteStyle
				// Space after a quote is the quote's line spacing plus extraSpacing minus body
				// spacing; e.g. 12 + 4 - 10 = 6 gives a span of 6, while 8 + 0 - 10 = -2 takes the
				// 8 dp fallback.
				val spacing = quoteStyle.textStyle.spacing + quoteStyle.extraSpacing - styles.textStyle.spacing
				val end = context.mark()
				val builder = context.builder
				// The newline goes into builder.text directly and the no-break space follows, so
				// the spacer line has a character to hold the span set at end.
				builder.text.append('\n')
				builder.append('\u00a0')
				if (spacing > 0) {
					context.setSpan(end, SpacingSpan(spacing, 3))
				} else {
					val fallback = ScreenMetrics.dpToPx(j_2.d, 8.0F)
					context.setSpan(end, SpacingSpan(fallback, 3))
				}
			}
			3 -> {
				val code = node as InlineCodeNode
				val start = context.mark()
				// The literal is appended directly instead of calling enter, and exit is given the
				// start taken before it.
				context.builder.append(code.literal)
				context.exit(code, start)
			}
			4 -> {
				val block = node as CodeBlockNode
				val start = context.mark()
				// The info string is passed here, while the indented case below passes null.
				RenderState.renderCode(context, block.info, block.literal, block)
				RenderState.finishBlock(start, context)
				val end = context.mark()
				val builder = context.builder
				builder.text.append('\n')
				builder.append('\u00a0')
				val spacing = context.config.styles.textStyle.spacing
				// Unlike the quote case, the span starts at end + 1, past the newline, and uses
				// the body spacing with no fallback when it is zero or less.
				context.setSpan(end + 1, SpacingSpan(spacing, 3))
			}
			5 -> {
				val indented = node as IndentedCodeNode
				RenderState.renderCode(context, null, indented.literal, indented)
			}
			6 -> renderImage(context, node as ImageNode)
			else -> {
				context.open(node)
				val start = context.mark()
				context.enter(node)
				context.exit(node, start)
				context.close(node)
			}
		}
	}

	/**
	 * Without a span factory for ImageNode, the children are rendered as plain text and no span is
	 * set.
	 */
	private fun renderImage(context: RenderContext, node: ImageNode) {
		val fn = context.config.spanFactories.factoryFor(ImageNode::class.java)
		
		if (fn == null) {
			context.enter(node)
			return
		}
		
		val start = context.mark()
		context.enter(node)
		// an image without alt text still needs a character to hold its span
		if (start == context.mark()) {
			context.builder.append('\uFFFC')
		}
		
		// blockKey is true only when the image's direct parent is a link; deeper nesting inside a
		// link does not count.
		val isBlock = node.parentNode is LinkNode
		val config = context.config
		
		ImageKeys.urlKey.set(context.attributes, node.url)
		ImageKeys.blockKey.set(context.attributes, isBlock)
		ImageKeys.titleKey.set(context.attributes, null)
		
		// The span is anchored at start, so it covers the alt text or the placeholder character.
		context.setSpan(start, fn.create(config, context.attributes))
	}

}
